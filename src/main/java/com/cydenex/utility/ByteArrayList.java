/*
 * Builds tag-length-value messages as bytes in one static, shared list and converts them to a byte
 * array. The add methods write a 1-byte type and a 1-byte length before the value, while the add2
 * methods write both as 2 big-endian bytes. The add2 overloads without a type and the add2_
 * methods append bare lengths or values with no header, for callers that write headers themselves.
 * Nothing in this class clears the list, so each call appends after everything written before
 * until a caller resets the public field. getByteArray snapshots the result, and the remaining
 * static helpers decode little-endian numbers, map numeric type codes to Gss2Type ordinals, and
 * build request bodies.
 */
package com.cydenex.utility;

import com.cydenex.mCamView2.Enumerations.Gss2Type;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class ByteArrayList {
	
	private final static String UTF8 = "UTF-8";
	/**
	 * Single buffer shared by every method and caller; appends from different messages interleave
	 * unless the field is reset between messages.
	 */
	public static ArrayList<Byte> list = new ArrayList<Byte>();

	/**
	 * Length values written into headers; each equals the number of value bytes the matching
	 * overload emits, except where an overload overrides it.
	 */
	static int char_size = 2;
	static int int_size  = 4;
	static int double_size  = 8;
	static int boolean_size = 1;
	static int address_int_size = 4;
	
	/**
	 * Loop offsets come out as 8 then 0, so the char goes out high byte first: 'A' (0x0041)
	 * becomes 0x00, 0x41.
	 */
	public static void add(int type, char i){

		list.add((byte)type);
		list.add((byte)char_size);
		
		for(int j=2; j < 4; j++){
			int offset = (3-j)*8;
			list.add((byte) ((i >> offset) & 0xFF) );	
		}
    }		
    
	/**
	 * Keeps only the low 8 bits of each argument, so 192, 168, 1, 10 become the four bytes C0 A8
	 * 01 0A, and 300 would become 0x2C.
	 */
	public static void add(int type, int i1, int i2, int i3, int i4) {
	    list.add((byte)type);
	    list.add((byte)address_int_size);
	    list.add((byte)(i1 & 0xFF));
	    list.add((byte)(i2 & 0xFF));
	    list.add((byte)(i3 & 0xFF));
	    list.add((byte)(i4 & 0xFF));
    }
    
	/**
	 * j runs 2..5, giving shifts 24, 16, 8, 0, which is big-endian order: 0x01020304 becomes 01 02
	 * 03 04.
	 */
	public static void add(int type, int i){
		list.add((byte)type);
	    list.add((byte)int_size);
	    for(int j=2; j < 6; j++){
	    	int offset = (5-j)*8;
	    	list.add((byte) ((i >> offset) & 0xFF) );	
	    }	
    }

	/**
	 * Appends nothing at all unless change_to_H is exactly 1, so any other value leaves the list
	 * unchanged.
	 */
	public static void add(int type, int i, int change_to_H) {
		if(1==change_to_H) {
			list.add((byte)type);
			list.add((byte)int_size);
			for(int j=2; j < 6; j++){
				int offset = (5-j)*8;
				list.add((byte) ((i >> offset) & 0xFF) );	
			}	
		}
	}

	
	/**
	 * Writes the low byte of i where other overloads put the length, then a constant value byte of
	 * 1.
	 */
	public static void add(int type, char i, boolean http_used){
		list.add((byte)type);
		list.add((byte)i);
		list.add((byte)1);
    }

	/**
	 * The double is cast to long before shifting, so the fraction is dropped and out-of-range
	 * values saturate: 3.7 is sent as 00 00 00 00 00 00 00 03.
	 */
	public static void add(int type, double d){
		list.add((byte)type);
	    list.add((byte)double_size);
	    for(int j=2; j < 10; j++){
	    	int offset = (9-j)*8;
	    	list.add((byte) ((((long)d) >> offset) & 0xFF) );	
	    }
    }

    public static void add(int type, String str){
    	
    	// The appended NUL is counted in the length and sent with the value, so "ab" goes out as
    	// length 3 followed by 'a', 'b', 0.
    	String s=str+"\000";
    	
    	try {
    		list.add((byte)type);
    		// The length fits one byte only up to 255; longer UTF-8 encodings wrap, e.g. 256 bytes
    		// is written as 0. The type byte is already in the list before getBytes runs.
    		list.add((byte)s.getBytes(UTF8).length);
    		byte[] string_temp = s.getBytes(UTF8);
    	    
    	    for(int j=0; j<string_temp.length; j++){
    	      list.add(string_temp[j]);
    	    }	
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this handler is not reached
			// in practice.
			e.printStackTrace();
		}	
    }
    
    /**
     * A null Boolean throws NullPointerException on unboxing after the type and length bytes have
     * already been appended.
     */
    public static void add(int type, Boolean b){
	   list.add((byte)type);
	   list.add((byte)boolean_size);
	   if(b){
		   list.add((byte)1);
	   }else{
		   list.add((byte)0);
	   }
    }
    
    // add2 variants write type and length as 2 big-endian bytes each
    public static void add2(int type){
    	 
    	// The shift keeps bits 8-15 and the cast drops anything higher, so 0x0107 goes out as 01
    	// 07 and types above 0xFFFF lose their upper bits.
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff); 	    	

    	list.add(t_high);
 		list.add(t_low);    	
    }
    
    public static void add2(int type, char i){
    	  
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff); 	  
    	byte l_high=(byte)(char_size>>8);
    	byte l_low=(byte)(char_size & 0xff); 
    	  
    	list.add(t_high);
		list.add(t_low);
		list.add(l_high);
    	list.add(l_low);
    	
		for(int j=2; j < 4; j++){
			int offset = (3-j)*8;
			list.add((byte) ((i >> offset) & 0xFF) );	
		}
    }
    
    /**
     * Every event is written as exactly 32 bytes, so 3 events give length 96, sent as 00 60.
     * Counts above 2047 exceed 16 bits and the length wraps.
     */
    public static void add2(int type, ArrayList<Character[]> event_list) {

    	
    	int number_event = event_list.size();
    	final int event_size = 32;
    	int length = (number_event * event_size);
    	
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff);    	
    	byte l_high=(byte)(length>>8);
    	byte l_low=(byte)(length & 0xff);
    	
    	list.add(t_high);
		list.add(t_low);
    	list.add(l_high);
    	list.add(l_low);
    	
    	for(int i = 0; i < number_event; i++) {
    		for(int j = 0; j < event_size; j++) {
    			byte b = 0;
    			Character [] event = event_list.get(i);
    			// Null slots become 0 bytes and other characters keep only their low 8 bits.
    			// Arrays shorter than 32 entries throw ArrayIndexOutOfBoundsException partway
    			// through the record.
    			if(event[j] != null) {
    				b = (byte) event[j].charValue();
        			list.add(b);
    			}
    			else {
    				list.add(b);
    			}
    		}
		}
	}

    public static void add2(int type, int i1, int i2, int i3, int i4){
    	  
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff);
    	byte l_high=(byte)(address_int_size>>8);
    	byte l_low=(byte)(address_int_size & 0xff);
	  
    	list.add(t_high);
		list.add(t_low);
		list.add(l_high);
    	list.add(l_low);
    	
		list.add((byte)(i1 & 0xFF));
		list.add((byte)(i2 & 0xFF));
		list.add((byte)(i3 & 0xFF));
		list.add((byte)(i4 & 0xFF));
    }
    public static void add2(int type, int i){
    	  
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff);
    	byte l_high=(byte)(int_size>>8);
    	byte l_low=(byte)(int_size & 0xff);
	  
    	list.add(t_high);
		list.add(t_low);
		list.add(l_high);
    	list.add(l_low);
    	
      	for(int j=2; j < 6; j++){
    		int offset = (5-j)*8;
    		list.add((byte) ((i >> offset) & 0xFF) );	
    	}	
    }
    
    public static void add2(int type, double d){
  	  
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff);
    	byte l_high=(byte)(double_size>>8);
    	byte l_low=(byte)(double_size & 0xff);
    	
    	list.add(t_high);
		list.add(t_low);
		list.add(l_high);
    	list.add(l_low);
    	
      	for(int j=2; j < 10; j++){
    		int offset = (9-j)*8;
    		list.add((byte) ((((long)d) >> offset) & 0xFF) );	
    	}	
    }

    /**
     * Unlike the 1-byte version, all four header bytes are added only after getBytes succeeds, and
     * the 2-byte length allows encodings up to 65535 bytes including the NUL.
     */
    public static void add2(int type, String str){
    	
    	String s=str+"\000";
    	
    	byte t_high=(byte)(type>>8);
    	
    	try {
		
    		byte t_low=(byte)(type & 0xff);
    		byte l_high=(byte)(s.getBytes(UTF8).length>>8);
    		byte l_low=(byte)(s.getBytes(UTF8).length & 0xff);  
    		
    		list.add(t_high);
    		list.add(t_low);
    		list.add(l_high);
    		list.add(l_low);
    		
    		byte[] string_temp = s.getBytes(UTF8);
    	    
    	    for(int j=0; j<string_temp.length; j++){
    	      list.add(string_temp[j]);
    	    }	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
    }
    
    /**
     * The length field is total_len exactly as given and is not checked. To keep the framing
     * consistent, callers pass array_len plus the UTF-8 size plus 1: for two prefix values and
     * "ab" that is 2 + 3 = 5.
     */
    public static void add2(int type, String str, int [] i, int array_len, int total_len) {
    	String s = str+"\000";
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff);    	
	
    	byte l_high = (byte)(total_len>>8);
		try {
    		byte l_low = (byte)(total_len & 0xff);
    		
	    	list.add(t_high);
	    	list.add(t_low);
	    	list.add(l_high);
	    	list.add(l_low);
	    	
	    	
	     	// Each int contributes only its low byte, and these bytes come before the
	     	// NUL-terminated string.
	     	for(int j=0; j < array_len; j++) {
	    	  list.add((byte)i[j]);
	    	}
	   		
	   		byte[] string_temp = s.getBytes(UTF8);
	   	    for(int j=0; j<string_temp.length; j++) {
	   	      list.add(string_temp[j]);
	   	    }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
    }
    
    public static void add2(int type, Boolean b){
    	  
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff);  
    	byte l_high=(byte)(boolean_size>>8);
    	byte l_low=(byte)(boolean_size & 0xff);
	  
    	list.add(t_high);
		list.add(t_low);
		list.add(l_high);
    	list.add(l_low);
    	
		if(b){
			list.add((byte)1);
		}else{
			list.add((byte)0);
		}	
     }
    
    /**
     * The char is right-aligned in len bytes: len 4 gives shifts 24, 16, 8, 0, so 'A' becomes 00
     * 00 00 41. From len 5 onward shifts reach 32, which Java masks to 0, so low bytes repeat
     * instead of zeros.
     */
    public static void add2(int type, char i, int len){
    	  
    	byte t_high=(byte)(type>>8);
    	byte t_low=(byte)(type & 0xff); 	  
    	byte l_high=(byte)(len>>8);
    	byte l_low=(byte)(len & 0xff); 
    	  
    	list.add(t_high);
		list.add(t_low);
		list.add(l_high);
    	list.add(l_low);
    	
		for(int j=0; j < len; j++){
			int offset = (len-1-j)*8;
			list.add((byte) ((i >> offset) & 0xFF) );	
		}
    }
    
    /**
     * Writes len low bytes from i, so i must have at least len elements or
     * ArrayIndexOutOfBoundsException is thrown after the header has been appended.
     */
    public static void add2(int type, int[] i, int len)
    {
    	byte t_high = (byte)(type>>8);
    	byte t_low = (byte)(type & 0xff);    	
		byte l_high = (byte)(len>>8);
		byte l_low = (byte)(len & 0xff); 

		list.add(t_high);
		list.add(t_low);
		list.add(l_high);
		list.add(l_low);

		for(int j = 0; j < len; j++)
		{
			list.add((byte)i[j]);
		}
    }
    
    /**
     * Reads the size and the bytes from a copy, so the size and contents come from one snapshot.
     * The shared list is left intact, so a later call returns this data again plus anything
     * appended since.
     */
    public static byte[] getByteArray(){
    	ArrayList<Byte> copy_list =new ArrayList<Byte>(list);
    	byte[] TLV;
    	int length= copy_list.size();
    	
    	TLV = new byte[length];
    	for(int j=0; j<length; j++){
    		TLV[j]=copy_list.get(j).byteValue();
	  	}
    	return TLV;
    }
    
    /**
     * The length is fixed at 0x0001 because the value is always one byte.
     */
    public static void add2(int type, byte value) {
    	byte t_high = (byte)(type >> 8);
    	byte t_low = (byte)(type & 0xff);
    	byte l_high = (byte)0;
    	byte l_low = (byte)1;
    	
    	list.add(t_high);
    	list.add(t_low);
    	list.add(l_high);
    	list.add(l_low);
    	list.add(value);
    }

    /**
     * Emits a 2-byte length and the bytes without any type, so add2(type) followed by this call
     * produces the same bytes as add2(type, i, len).
     */
    public static void add2(int[] i, int len){
      	byte l_high=(byte)(len>>8);
    	byte l_low=(byte)(len & 0xff);
    	  
		list.add(l_high);
    	list.add(l_low);
    	
    	for(int j=0; j < len; j++){
			list.add((byte)i[j]);
	    }	
    }
    
    /**
     * Raw low bytes only, with no header and no length, with the count taken from the array
     * itself.
     */
    public static void add2(int[] i){
    	int len = i.length;
    	
    	for(int j=0; j < len; j++){
			list.add((byte)i[j]);
	    }	
    }

    /**
     * Both branches emit the same four big-endian bytes, so the output does not depend on
     * change_to_H, and no header is written.
     */
    public static void add2_int(int i, int change_to_H) {
    	if(1==change_to_H) {
	      for(int j=2; j < 6; j++){
	  	    	int offset = (5-j)*8;
	  	    	list.add((byte) ((i >> offset) & 0xFF) );	
	  	  }	
       } else {
    	   for(int j=2; j < 6; j++){
   	    	int offset = (5-j)*8;
   	    	list.add((byte) ((i >> offset) & 0xFF) );	
    	   } 
       } 	
    }
    
    /**
     * Eight bytes with shifts 56 down to 0, big-endian and headerless. Unlike the double
     * overloads, no truncation happens because the value is already a long.
     */
    public static void add2_long(long i){
        for(int j=2; j < 10; j++){
    	    int offset = (9-j)*8;
    	    list.add((byte) ((i >> offset) & 0xFF) );	
        }	
    }

    /**
     * Writes the NUL-terminated UTF-8 bytes without a header. When the encoding plus NUL is
     * already leng bytes or longer, nothing is padded and nothing is cut, so the field can exceed
     * leng: "cam" with leng 8 gives 'c','a','m',0 and four more zeros.
     */
    public static void add2_string(String str, int leng){
  		String s=str+"\000";
   	
        try {
        	byte[] string_temp = s.getBytes(UTF8);
        	
        	int string_temp_len = string_temp.length;
        	
        	for(int j=0; j < string_temp_len; j++){
        		list.add(string_temp[j]);
	        }
        	
        	// pad with zeros up to the requested length
        	if(leng > string_temp_len) {
        		for(int k=0; k < (leng - string_temp_len); k++){
            		list.add((byte)0);
    	        }
        		
        	}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
    }
    
    /**
     * Reads the first 8 bytes in little-endian order, the reverse of what the writers emit:
     * {1,0,0,0,0,0,0,0} yields 1. Fewer than 8 bytes throws BufferUnderflowException.
     */
    public static long byteArrayTolong(byte[] b) {
        ByteBuffer bb = ByteBuffer.wrap(b);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getLong();
    }
    
    /**
     * The first 4 bytes, little-endian: {0x10,0,0,0} yields 16. Arrays shorter than 4 bytes throw
     * BufferUnderflowException.
     */
    public static int byteArrayToInt(byte[] b) {
        ByteBuffer bb = ByteBuffer.wrap(b);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    } 
      
    /**
     * The result is an enum ordinal, so it changes if Gss2Type constants are reordered. Codes not
     * listed, including gaps such as 161 or 244, return 0, which is also the ordinal of Gss2Type's
     * first constant.
     */
    public static int TlvGss2TlvType(int TlvGSSc)
    {
        int TlvGSSt;

        switch (TlvGSSc)
        {
            case 3: TlvGSSt = Gss2Type.TYPE_VIDEO_PLAY_PASSWORD.ordinal(); break;
            case 90: TlvGSSt = Gss2Type.TYPE_WIFI_ENABLE.ordinal(); break;
            case 91: TlvGSSt = Gss2Type.TYPE_WIFI_SSID.ordinal(); break;
            case 92: TlvGSSt = Gss2Type.TYPE_WIFI_SECURITY_MODE.ordinal(); break;
            case 93: TlvGSSt = Gss2Type.TYPE_WIFI_WEP_ENCRYPT.ordinal(); break;
            case 94: TlvGSSt = Gss2Type.TYPE_WIFI_WEP_KEY.ordinal(); break;
            case 95: TlvGSSt = Gss2Type.TYPE_WIFI_WPA_ENCRYPT.ordinal(); break;
            case 96: TlvGSSt = Gss2Type.TYPE_WIFI_WPA_KEY.ordinal(); break;
            case 108: TlvGSSt = Gss2Type.TYPE_EMAIL_FTP_TRIGGER.ordinal(); break;
            case 109: TlvGSSt = Gss2Type.TYPE_LOGIN_USERNAME.ordinal(); break;
            case 110: TlvGSSt = Gss2Type.TYPE_LOGIN_PASSWORD.ordinal(); break;
            case 111: TlvGSSt = Gss2Type.TYPE_REBOOT.ordinal(); break;
            case 112: TlvGSSt = Gss2Type.TYPE_TIME_ZONE.ordinal(); break;
            case 113: TlvGSSt = Gss2Type.TYPE_DAYLIGHT_SAVING.ordinal(); break;
            case 114: TlvGSSt = Gss2Type.TYPE_DST_RANGE.ordinal(); break;
            case 115: TlvGSSt = Gss2Type.TYPE_SYSTEM_UP_TIME.ordinal(); break;
            case 116: TlvGSSt = Gss2Type.TYPE_CURRENT_TIME.ordinal(); break;
            case 117: TlvGSSt = Gss2Type.TYPE_WIRED_DHCP.ordinal(); break;
            case 118: TlvGSSt = Gss2Type.TYPE_WIRED_IP_ADDRESS.ordinal(); break;
            case 119: TlvGSSt = Gss2Type.TYPE_WIRED_NET_MASK.ordinal(); break;
            case 120: TlvGSSt = Gss2Type.TYPE_WIRED_GATEWAY_IP.ordinal(); break;
            case 121: TlvGSSt = Gss2Type.TYPE_WIRED_DNS_SERVER1.ordinal(); break;
            case 122: TlvGSSt = Gss2Type.TYPE_WIRED_DNS_SERVER2.ordinal(); break;
            case 123: TlvGSSt = Gss2Type.TYPE_WIFI_SCAN.ordinal(); break;
            case 124: TlvGSSt = Gss2Type.TYPE_WIFI_TEST.ordinal(); break;
            case 125: TlvGSSt = Gss2Type.TYPE_WIFI_DHCP.ordinal(); break;
            case 126: TlvGSSt = Gss2Type.TYPE_WIFI_IP_ADDRESS.ordinal(); break;
            case 127: TlvGSSt = Gss2Type.TYPE_WIFI_NET_MASK.ordinal(); break;
            case 128: TlvGSSt = Gss2Type.TYPE_WIFI_GATEWAY_IP.ordinal(); break;
            case 129: TlvGSSt = Gss2Type.TYPE_WIFI_DNS_SERVER1.ordinal(); break;
            case 130: TlvGSSt = Gss2Type.TYPE_WIFI_DNS_SERVER2.ordinal(); break;
            case 131: TlvGSSt = Gss2Type.TYPE_PPPOE_ENABLE.ordinal(); break;
            case 132: TlvGSSt = Gss2Type.TYPE_PPPOE_USERNAME.ordinal(); break;
            case 133: TlvGSSt = Gss2Type.TYPE_PPPOE_PASSWORD.ordinal(); break;
            case 134: TlvGSSt = Gss2Type.TYPE_MOTION_SENSITIVITY.ordinal(); break;
            case 135: TlvGSSt = Gss2Type.TYPE_EMAIL_ALARM.ordinal(); break;
            case 136: TlvGSSt = Gss2Type.TYPE_EMAIL_RECIPIENT1.ordinal(); break;
            case 137: TlvGSSt = Gss2Type.TYPE_EMAIL_RECIPIENT2.ordinal(); break;
            case 138: TlvGSSt = Gss2Type.TYPE_EMAIL_RECIPIENT3.ordinal(); break;
            case 139: TlvGSSt = Gss2Type.TYPE_SMTP_SERVER.ordinal(); break;
            case 140: TlvGSSt = Gss2Type.TYPE_SMTP_SERVER_PORT.ordinal(); break;
            case 141: TlvGSSt = Gss2Type.TYPE_SMTP_USERNAME.ordinal(); break;
            case 142: TlvGSSt = Gss2Type.TYPE_SMTP_PASSWORD.ordinal(); break;
            case 143: TlvGSSt = Gss2Type.TYPE_DI_NORMAL_STATUS.ordinal(); break;
            case 144: TlvGSSt = Gss2Type.TYPE_DI_CURRENT_STATUS.ordinal(); break;
            case 145: TlvGSSt = Gss2Type.TYPE_DO_NORMAL_STATUS.ordinal(); break;
            case 146: TlvGSSt = Gss2Type.TYPE_DO_CURRENT_STATUS.ordinal(); break;
            case 147: TlvGSSt = Gss2Type.TYPE_DO_ALARM_TRIGGER.ordinal(); break;
            case 148: TlvGSSt = Gss2Type.TYPE_DO_ALARM_DURATION.ordinal(); break;
            case 149: TlvGSSt = Gss2Type.TYPE_SD_RECORDING.ordinal(); break;
            case 150: TlvGSSt = Gss2Type.TYPE_SD_FULL_OPTION.ordinal(); break;
            case 151: TlvGSSt = Gss2Type.TYPE_SD_STATUS.ordinal(); break;
            case 152: TlvGSSt = Gss2Type.TYPE_SD_SIZE_CAPACITY.ordinal(); break;
            case 153: TlvGSSt = Gss2Type.TYPE_SD_SIZE_AVAILABLE.ordinal(); break;
            case 154: TlvGSSt = Gss2Type.TYPE_SCHEDULE_EVENTS.ordinal(); break;
            case 155: TlvGSSt = Gss2Type.TYPE_INFO_REGISTRATION_STATUS.ordinal(); break;
            case 156: TlvGSSt = Gss2Type.TYPE_INFO_CURRENT_IP.ordinal(); break;
            case 157: TlvGSSt = Gss2Type.TYPE_INFO_NETWORK_TYPE.ordinal(); break;
            case 158: TlvGSSt = Gss2Type.TYPE_INFO_MAC_ADDRESS.ordinal(); break;
            case 159: TlvGSSt = Gss2Type.TYPE_INFO_WIFI_MAC_ADDRESS.ordinal(); break;
            case 160: TlvGSSt = Gss2Type.TYPE_INFO_NAT_TYPE.ordinal(); break;
            case 162: TlvGSSt = Gss2Type.TYPE_SMTP_USE_USER_ACCOUNT.ordinal(); break;
            case 163: TlvGSSt = Gss2Type.TYPE_SUPPORTED_TYPES.ordinal(); break;
            case 167: TlvGSSt = Gss2Type.TYPE_SOUND_ALARM_STATUS.ordinal(); break;
            case 168: TlvGSSt = Gss2Type.TYPE_SOUND_ALARM_SENSITIVITY.ordinal(); break;
            case 169: TlvGSSt = Gss2Type.TYPE_PIR_STATUS.ordinal(); break;
            case 170: TlvGSSt = Gss2Type.TYPE_CURRENT_TEMPERATURE.ordinal(); break;
            case 171: TlvGSSt = Gss2Type.TYPE_HIGH_TEMPERATURE.ordinal(); break;
            case 172: TlvGSSt = Gss2Type.TYPE_LOW_TEMPERATURE.ordinal(); break;
            case 173: TlvGSSt = Gss2Type.TYPE_TEMPERATURE_TYPE.ordinal(); break;
            case 174: TlvGSSt = Gss2Type.TYPE_TEMPERATURE_ALARM.ordinal(); break;
            case 175: TlvGSSt = Gss2Type.TYPE_TEMPERATURE_ALARM_STATUS.ordinal(); break;
            case 176: TlvGSSt = Gss2Type.TYPE_CAMERA_NAME.ordinal(); break;
            case 179: TlvGSSt = Gss2Type.TYPE_SPEAKER_SUPPORT.ordinal(); break;
            case 180: TlvGSSt = Gss2Type.TYPE_NIGHT_MODE_SUPPORT.ordinal(); break;
            case 181: TlvGSSt = Gss2Type.TYPE_SPK_ALARM_TRIGGER.ordinal(); break;
            case 182: TlvGSSt = Gss2Type.TYPE_SPK_ALARM_LOOP_TIMES.ordinal(); break;
            case 183: TlvGSSt = Gss2Type.TYPE_SPK_ALARM_PLAY.ordinal(); break;
            case 184: TlvGSSt = Gss2Type.TYPE_3G_MANUAL_CONFIGURE.ordinal(); break;
            case 185: TlvGSSt = Gss2Type.TYPE_3G_ISP_SELECT.ordinal(); break;
            case 186: TlvGSSt = Gss2Type.TYPE_3G_APN.ordinal(); break;
            case 187: TlvGSSt = Gss2Type.TYPE_3G_ATD.ordinal(); break;
            case 188: TlvGSSt = Gss2Type.TYPE_3G_PIN.ordinal(); break;
            case 189: TlvGSSt = Gss2Type.TYPE_3G_USERNAME.ordinal(); break;
            case 190: TlvGSSt = Gss2Type.TYPE_3G_PASSWORD.ordinal(); break;
            case 191: TlvGSSt = Gss2Type.TYPE_3G_ISP_NAME.ordinal(); break;
            case 192: TlvGSSt = Gss2Type.TYPE_3G_DONGLE_INFO.ordinal(); break;
            case 218: TlvGSSt = Gss2Type.TYPE_PRIVACY_MODE.ordinal(); break;
            case 220: TlvGSSt = Gss2Type.TYPE_SDC_TIME_LAPSE_STATUS.ordinal(); break;
            case 228: TlvGSSt = Gss2Type.TYPE_TEMPERATURE_RECORDS.ordinal(); break;
            case 229: TlvGSSt = Gss2Type.TYPE_CLOUD_SELECT.ordinal(); break;
            case 230: TlvGSSt = Gss2Type.TYPE_CLOUD_RECORDING_OPTION.ordinal(); break;
            case 231: TlvGSSt = Gss2Type.TYPE_CLOUD_KEEP_DAYS.ordinal(); break;
            case 232: TlvGSSt = Gss2Type.TYPE_CLOUD_LEFT_FREE_SPACE.ordinal(); break;
            case 233: TlvGSSt = Gss2Type.TYPE_CLOUD_FULL_OPTION.ordinal(); break;
            case 234: TlvGSSt = Gss2Type.TYPE_CLOUD_STATUS.ordinal(); break;
            case 235: TlvGSSt = Gss2Type.TYPE_NAS_IP_ADDRESS.ordinal(); break;
            case 236: TlvGSSt = Gss2Type.TYPE_NAS_SERVER_NAME.ordinal(); break;
            case 237: TlvGSSt = Gss2Type.TYPE_NAS_SHARED_FOLDER.ordinal(); break;
            case 238: TlvGSSt = Gss2Type.TYPE_NAS_ACCESS_ACCOUNT.ordinal(); break;
            case 239: TlvGSSt = Gss2Type.TYPE_NAS_ACCESS_PASSWORD.ordinal(); break;
            case 240: TlvGSSt = Gss2Type.TYPE_DROPBOX_TOKEN.ordinal(); break;
            case 241: TlvGSSt = Gss2Type.TYPE_DROPBOX_TOKEN_SECRET.ordinal(); break;
            case 242: TlvGSSt = Gss2Type.TYPE_CLOUD_LOGOUT.ordinal(); break;
            case 243: TlvGSSt = Gss2Type.TYPE_DISABLE_ALL_EVENTS.ordinal(); break;
            case 245: TlvGSSt = Gss2Type.TYPE_SCHEDULE_EVENTS_V2.ordinal(); break;

            // Unmapped codes fall through to 0 rather than throwing.
            default:  TlvGSSt = 0;  break;
        }

        return TlvGSSt;
    }
    
    /**
     * Produces one int per byte, 8 per requested type, so {109, 110} yields 16 values. Each type
     * is stored as a single value after a zero high byte, so only types 0-255 fit the 2-byte field
     * when the values are later cast to bytes.
     */
    public static int[] createSendMsg(int [] type) {
    	int [] send_cmd_data = new int[type.length*8];
        for(int i=0; i<type.length; i++){
        	// per entry: 2-byte type, 2-byte length (4), 4-byte zero value
      	  	send_cmd_data[i*8]=0;
      	  	send_cmd_data[i*8+1]=type[i];
      	  	send_cmd_data[i*8+2]=0;
      	  	send_cmd_data[i*8+3]=4;
      	  	send_cmd_data[i*8+4]=0;
      	  	send_cmd_data[i*8+5]=0;
      	  	send_cmd_data[i*8+6]=0;
      	  	send_cmd_data[i*8+7]=0;
        }
        
        return send_cmd_data;
	}    
}

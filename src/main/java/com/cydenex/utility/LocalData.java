/*
 * Decodes an auto-search reply packet into a list of camera entries. Parse checks a six-byte
 * header and walks type-length-value records from offset 6. It turns each type-12 record's text
 * into a local_v, sorts the list by numeric camera ID, and copies the first forty entries into the
 * public slots lo1 to lo40. Read count, l and the slots only after Parse has run; each call
 * replaces l but writes only as many slots as it found.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class LocalData implements Serializable {
	static final String _TAG = "mCamView-LocalData";

	/**
	 * Number of entries kept by the last successful Parse; slots lo1 up to lo(count) are the ones
	 * that call filled.
	 */
	public int count;
	/**
	 * One camera record, and a non-static inner class, so each instance is tied to the LocalData
	 * that created it. Every field except camID, ip, Model, webport and function_bits is parsed as
	 * a decimal integer.
	 */
	public class local_v implements Serializable {
		public String camID;
		public String ip;
		public String Model;
		public String webport;
		public int mode;
		public int modeID;
		public int function_version;
		public int function_usage;
		public String function_bits;
	};
	/**
	 * All accepted entries in camera ID order, including any beyond the forty slots.
	 */
	public List<local_v> l;
	
	private static final long serialVersionUID = 1L;
	/**
	 * Set while tokenizing a type-12 record and read right after to decide whether that record is
	 * added.
	 */
	boolean add_list = false;
	/**
	 * Reads four bytes as a big-endian int; the first byte needs no mask because shifting it by 24
	 * puts its sign bit at the top anyway. Example: 00 00 01 02 gives 258.
	 */
	public int GetInt(byte[] pkt, int startIndex){
		return (pkt[startIndex]<<24) | 
			      ((pkt[startIndex+1]&0xFF)<<16) | 
			      ((pkt[startIndex+2]&0xFF)<<8) | 
			      (pkt[startIndex+3]&0xFF); 
	}
	
	public int Get6Int(byte[] pkt, int startIndex){
	    return (int)(((long)(pkt[startIndex]&0xFF)<<40) | 
	    	   ((long)(pkt[startIndex+1]&0xFF)<<32) | 
	    	   ((long)(pkt[startIndex+2]&0xFF)<<24) | 
	    	   ((long)(pkt[startIndex+3]&0xFF)<<16) | 
	    	   ((long)(pkt[startIndex+4]&0xFF)<<8) | 
	    	   ((long)(pkt[startIndex+5]&0xFF))); 
	}
	
	/**
	 * Holds the text of the most recent type-12 record and stays set after Parse returns.
	 */
	public String local_info;
	/**
	 * Same as data & 0xFF, giving 0 to 255: byte 0xFE yields 0x80 + 0x7E = 254.
	 */
	int toUnsigned (byte data) {
		return (data&0x80)+(data&0x7F);
	}
	/**
	 * Returns 0 on success, -1 for a short packet or wrong magic bytes, -2 for a wrong version
	 * byte and -3 for a wrong message type. l is reset before the checks, so a rejected packet
	 * leaves it empty.
	 */
	public int Parse(byte[] pkt){
		int res = 0;

		l = new LinkedList<local_v>();
		
		if(pkt.length < 6) {
			Log.e(_TAG, String.format("packet too short, length = %d", pkt.length));
			res = -1;
		} else if(pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD) {
			Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
			res = -1;
		} else if(1 != pkt[4]) {		
			Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
			res = -2;
		} else if(16 != pkt[5]) {		
			Log.e(_TAG, String.format("message type %d isn't GSS_MSG_AUTO_SEARCH_REP(%d)", pkt[5], 16));
			res = -3;
		} else {
			// Body length is the big-endian 16-bit value in bytes 2 and 3, capped at the real
			// array length; bytes 0x01 0x20 give 288.
			int len = Math.min((Utility.toUnsigned(pkt[2]) << 8)+Utility.toUnsigned(pkt[3]), pkt.length);
			

			Log.d(_TAG, String.format("Parsing data, len = %d", len));
			int i = 6;
			// Each record is a type byte, a length byte and that many value bytes, so the next
			// record starts at i + length + 2.
			while(i < len) {
				// The length byte at i+1 must lie inside the body; otherwise the walk stops and
				// the entries found so far are kept.
				if(i + 1 < len) {
					Log.d(_TAG, String.format("Type = 0x%x, Len = %d", pkt[i], pkt[i+1]));
				}
				else {
					Log.e(_TAG, "Something error int [i] is out of index!!!");
					break;
				}
				switch(pkt[i]) {
					case 12:
						// camera entry: 50 characters of '-' separated fields
						int j = i+2;
						int index = i+2;
						local_v tmp = new local_v();
						local_info = "";
						// A zero first byte leaves local_info empty, which splits into a single
						// token and so is dropped.
						if(j < len && pkt[j] != 0) {
							// Copies exactly 50 bytes whatever the record's length byte says, each
							// byte cast straight to a char.
							while (50 != (j-index)) {
								try {
									if(0 == (j-index)) { 
										local_info = String.format("%c", pkt[j]);
									} else { 
										local_info += (char)(pkt[j]);
									}
								} catch (Exception e) {
									local_info = "";								
								}
						    	j++;
						    }							
						}
						String delims = "-"; 
						String[] tokens = local_info.split(delims); 
							// Token count picks the layout: nine fields fill everything, eight
							// fields fill the first six and use fixed function defaults, and any
							// other count rejects the record. Text with eight '-' separators gives
							// nine tokens. A non-numeric integer field throws
							// NumberFormatException out of Parse.
							for (int idx = 0; idx < tokens.length; idx++) 
							{
								add_list = false;
								if(9 == tokens.length)
								{
									tmp.camID = tokens[0];
									tmp.ip    = tokens[1];
									tmp.Model = tokens[2];
									tmp.webport = tokens[3];
									tmp.mode  = Integer.parseInt(tokens[4]);
									tmp.modeID= Integer.parseInt(tokens[5]);
									tmp.function_version = Integer.parseInt(tokens[6]);
									tmp.function_usage = Integer.parseInt(tokens[7]);
									tmp.function_bits = tokens[8];
									
									add_list = true;
								}
								else if(8 == tokens.length)
								{
									// entry without function fields: use default values
									tmp.camID = tokens[0];
									tmp.ip    = tokens[1];
									tmp.Model = tokens[2];
									tmp.webport = tokens[3];
									tmp.mode  = Integer.parseInt(tokens[4]);
									tmp.modeID= Integer.parseInt(tokens[5]);
									tmp.function_version = 34;
									tmp.function_usage = 51;
									tmp.function_bits = "7000000";
									add_list = true;
								}
							    else
							    { 
							    	add_list = false;
								} 
							}
						if(add_list == true)
						{ 
							l.add(tmp);
						}
						// The step comes from the length byte, not from the 50 bytes read, so the
						// walk stays aligned with the records.
						i += Utility.toUnsigned(pkt[i+1])+2;
						break;
					default:
						i += Utility.toUnsigned(pkt[i+1])+2;
						break;
				}
				
			}

			// sort cameras by numeric camera ID
			Collections.sort(l, new Comparator<local_v>() {
				@Override
				public int compare(local_v l1, local_v l2){
					return (Integer.valueOf(l1.camID) < Integer.valueOf(l2.camID) ? -1 : (Integer.valueOf(l1.camID) > Integer.valueOf(l2.camID) ? 1 : 0));
				}
			});
			count = l.size();
			// Entries past the fortieth match no case and are reachable only through l.
			for(i = 0; i < count; i++) {
				switch (i) {
				case 0:
					lo1 = l.get(0);
					break;
				case 1:
					lo2 = l.get(1);
					break;
				case 2:
					lo3 = l.get(2);
					break;
				case 3:
					lo4 = l.get(3);
					break;
				case 4:
					lo5 = l.get(4);
					break;
				case 5:
					lo6 = l.get(5);
					break;
				case 6:
					lo7 = l.get(6);
					break;
				case 7:
					lo8 = l.get(7);
					break;
				case 8:
					lo9 = l.get(8);
					break;
				case 9:
					lo10 = l.get(9);
					break;
				case 10:
					lo11 = l.get(10);
					break;
				case 11:
					lo12 = l.get(11);
					break;
				case 12:
					lo13 = l.get(12);
					break;
				case 13:
					lo14 = l.get(13);
					break;
				case 14:
					lo15 = l.get(14);
					break;
				case 15:
					lo16 = l.get(15);
					break;
				case 16:
					lo17 = l.get(16);
					break;
				case 17:
					lo18 = l.get(17);
					break;
				case 18:
					lo19 = l.get(18);
					break;
				case 19:
					lo20 = l.get(19);
					break;
				case 20:
					lo21 = l.get(20);
					break;
				case 21:
					lo22 = l.get(21);
					break;
				case 22:
					lo23 = l.get(22);
					break;
				case 23:
					lo24 = l.get(23);
					break;
				case 24:
					lo25 = l.get(24);
					break;
				case 25:
					lo26 = l.get(25);
					break;
				case 26:
					lo27 = l.get(26);
					break;
				case 27:
					lo28 = l.get(27);
					break;
				case 28:
					lo29 = l.get(28);
					break;
				case 29:
					lo30 = l.get(29);
					break;
				case 30:
					lo31 = l.get(30);
					break;
				case 31:
					lo32 = l.get(31);
					break;
				case 32:
					lo33 = l.get(32);
					break;
				case 33:
					lo34 = l.get(33);
					break;	
				case 34:
					lo35 = l.get(34);
					break;
				case 35:
					lo36 = l.get(35);
					break;
				case 36:
					lo37 = l.get(36);
					break;
				case 37:
					lo38 = l.get(37);
					break;
				case 38:
					lo39 = l.get(38);
					break;	
				case 39:
					lo40 = l.get(39);
					break;
				}
			}
			Log.d(_TAG, "Parse done!");
		}
		return res;
	}
	/**
	 * A slot past count is not cleared and may still hold an entry from an earlier call.
	 */
	public local_v lo1;
	public local_v lo2;
	public local_v lo3;
	public local_v lo4;
	public local_v lo5;
	public local_v lo6;
	public local_v lo7;
	public local_v lo8;
	public local_v lo9;
	public local_v lo10;
	public local_v lo11;
	public local_v lo12;
	public local_v lo13;
	public local_v lo14;
	public local_v lo15;
	public local_v lo16;
	public local_v lo17;
	public local_v lo18;
	public local_v lo19;
	public local_v lo20;
	public local_v lo21;
	public local_v lo22;
	public local_v lo23;
	public local_v lo24;
	public local_v lo25;
	public local_v lo26;
	public local_v lo27;
	public local_v lo28;
	public local_v lo29;
	public local_v lo30;
	public local_v lo31;
	public local_v lo32;
	public local_v lo33;
	public local_v lo34;
	public local_v lo35;
	public local_v lo36;
	public local_v lo37;
	public local_v lo38;
	public local_v lo39;
	public local_v lo40;

}

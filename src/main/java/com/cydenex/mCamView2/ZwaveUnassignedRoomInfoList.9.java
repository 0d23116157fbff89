package com.cydenex.mCamView2;
import android.app.ListActivity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import java.util.Arrays;

public class ZwaveUnassignedRoomInfoList extends ListActivity implements
AbsListView.OnScrollListener{

	/*************************************************************/
    /*** single info                                           ***/
    /*************************************************************/
    int single_data_node_index;	
    int single_data_capability;		
    int single_data_security;	
    int single_data_reserved;	
    int single_data_basic;      	          
    int single_data_generic;    		
    int single_data_specific;	
    int single_data_node_id;	   
    String single_data_node_name;	
    int single_data_node_name_have_data;
    int single_data_num_cmds;	
    
    public int single_cmdLen;
    public int single_cmd_class;
    public int single_cmd;
    public int single_Parameters_single;
    public byte[] single_Parameters;
    
    ZwaveAllInfoData zd;
	
	TextView device_type_name = null;
	EditText node_name = null;
	
	boolean do_parse = false;
	
	int routing_sensor_binary = -1;
	int support_notification_type = -1;
	int support_switch_type = -1;
	int support_sensor_type = -1;	
	
	boolean button_parse_done;
    
	String single_support_device_name;
	
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		
	protected byte [] doInBackground(String... urls) {
	    	
	    	return null;
	    }
	    	
	    	
	 /**
	  * Checks the header, then walks tag/length/value entries. Returns 0 when done, -1 for bad
	  * magic, -2 for bad version, -3 for the wrong message type and -4 for a short or truncated
	  * packet.
	  */
	 int Parse_zwave_single_data(byte[] zwavePkt)
	 {
		 int offset, next_value_len, i;
		 int tmpInt, type, tmpInt1;
		 int dataLen;
		 int k, m;
		    
		 if (zwavePkt == null || zwavePkt.length < 7) {
			 Log.e("UnassignedRoomList", "packet too short");
			 return -4;
		 }
		    
		 if (zwavePkt[0] != (byte)0xAB || zwavePkt[1] != (byte)0xCD) {
			 Log.e("UnassignedRoomList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", zwavePkt[0], zwavePkt[1]));
			 return -1;
		 }
	    
		 /* version */
		 if (1 != zwavePkt[6]) {
			 Log.e("UnassignedRoomList", String.format("message format version %d incorrect", zwavePkt[6]));
			 return -2;
		 }
	    
		 type = Utility.toUnsigned(zwavePkt[5]);
		 if (254 != type) {
			 Log.e("UnassignedRoomList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", zwavePkt[5], 254));
			 return -3;
		  }
	    
		  // The header length is big-endian in bytes 2 and 3. It is capped at the array length so
		  // a larger claimed length cannot push the walk past the buffer.
		  dataLen = (Utility.toUnsigned(zwavePkt[2]) << 8) + Utility.toUnsigned(zwavePkt[3]); // length
		  if (dataLen > zwavePkt.length) {
			  dataLen = zwavePkt.length;
		  }
		  next_value_len = 0;
		  // Each entry is a tag byte, an unsigned length byte and that many value bytes, so the
		  // step is length + 2. The walk starts at byte 6, which holds the version. A length byte
		  // of 3 at offset 6 moves to offset 11.
		  for (offset = 6; offset < dataLen; offset += Utility.toUnsigned(zwavePkt[offset + 1]) + 2) {
			if (offset + 1 >= zwavePkt.length) {
				Log.e("UnassignedRoomList", "packet truncated");
				return -4;
			}
			switch (zwavePkt[offset]) {
		        // Tags are compared as signed bytes, so -7 is 0xF9. Its value begins with a
		        // big-endian 2-byte subtype.
		        case -7:
		            if (offset + 3 >= zwavePkt.length) {
		            	Log.e("UnassignedRoomList", "packet truncated");
		            	return -4;
		            }
		            tmpInt = Utility.toUnsigned(zwavePkt[offset + 2]);
		            tmpInt = (tmpInt << 8) + Utility.toUnsigned(zwavePkt[offset + 3]);
		            switch(tmpInt) {
		            	case 200:
		            		tmpInt1 = offset + 2;
		                  
		            		for (i = 0; i < next_value_len && i < zwavePkt.length; i++)
		            			Log.i("Qoo", String.format("ii[%d] = 0x%x", i, zwavePkt[i]));
		                  
		                  
		            		// k indexes the low subtype byte. Fields sit at fixed distances from
		            		// it: at offset 6, k is 9 and the node index is byte 23.
		            		k = tmpInt1 + 1;
		            		// 42 + k is the highest byte read below, so checking it once covers
		            		// every field.
		            		if (42 + k >= zwavePkt.length) {
		            			Log.e("UnassignedRoomList", "packet truncated");
		            			return -4;
		            		}
		            		single_data_node_index = Utility.toUnsigned(zwavePkt[14 + k]);	
		            		single_data_capability = Utility.toUnsigned(zwavePkt[15 + k]); 			
		            		single_data_security = Utility.toUnsigned(zwavePkt[16 + k]);		
		            		single_data_reserved = Utility.toUnsigned(zwavePkt[17 + k]);		
		            		single_data_basic = Utility.toUnsigned(zwavePkt[18 + k]);		
		            		single_data_generic = Utility.toUnsigned(zwavePkt[19 + k]);			
		            		single_data_specific = Utility.toUnsigned(zwavePkt[20 + k]);		
		            		single_data_node_id = Utility.toUnsigned(zwavePkt[21 + k]);		
		            		single_data_node_name_have_data = Utility.toUnsigned(zwavePkt[22 + k]);
		            		// The name is 20 bytes starting at the same byte as the flag. It is
		            		// decoded with the platform default charset.
		            		single_data_node_name = new String(Arrays.copyOfRange(zwavePkt, 22 + k, 42 + k));
		            		single_data_num_cmds = Utility.toUnsigned(zwavePkt[42 + k]);
		            		parseSingleGenericType(single_data_generic, single_data_specific);
		            		if (device_type_name != null) {
		            			device_type_name.setText((String)getResources().getString(R.string.zwave_device_type) + ' ' + single_support_device_name);
		            			node_name.setText("");
		            		}
		            		break;

		            	case 211:
		            		tmpInt1 = offset + 2;
		            		k = tmpInt1 + 1;
		            		if (34 + k >= zwavePkt.length) {
		            			Log.e("UnassignedRoomList", "packet truncated");
		            			return -4;
		            		}
		            		// These flags and the new zd are set before the command entries are
		            		// checked. A truncated command list therefore returns -4 with zd
		            		// partly filled and the flags already true.
		            		do_parse = true;
		            		button_parse_done = true;
		            		zd = new ZwaveAllInfoData();
		            		single_data_node_index = Utility.toUnsigned(zwavePkt[6 + k]);
		            		zd.capability = single_data_capability = Utility.toUnsigned(zwavePkt[7 + k]);
		            		zd.security = single_data_security = Utility.toUnsigned(zwavePkt[8 + k]);
		            		zd.reserved = single_data_reserved = Utility.toUnsigned(zwavePkt[9 + k]);
		            		zd.basic = single_data_basic = Utility.toUnsigned(zwavePkt[10 + k]);
		            		zd.generic = single_data_generic = Utility.toUnsigned(zwavePkt[11 + k]);
		            		zd.specific = single_data_specific = Utility.toUnsigned(zwavePkt[12 + k]);
		            		zd.node_id = single_data_node_id = Utility.toUnsigned(zwavePkt[13 + k]);
		            		single_data_node_name_have_data = Utility.toUnsigned(zwavePkt[14 + k]);
		            		zd.node_name = single_data_node_name = new String(Arrays.copyOfRange(zwavePkt, 14 + k, 34 + k));
		            		zd.num_cmds = single_data_num_cmds = Utility.toUnsigned(zwavePkt[34 + k]);
		            		parseGenericType(single_data_generic, single_data_specific);
		            		// Copied after parseGenericType so zd holds the values as they stand
		            		// after that call.
		            		zd.support_notification_type = support_notification_type;
		            		zd.support_switch_type = support_switch_type;
		            		zd.support_sensor_type = support_sensor_type;
		            		if (single_data_num_cmds > 0) {
		            			// each command status entry is 28 bytes long
		            			for (m = 0; m < single_data_num_cmds; m++) {
		            				if (38 + k >= zwavePkt.length) {
		            					Log.e("UnassignedRoomList", "packet truncated");
		            					return -4;
		            				}
		            				single_cmdLen = Utility.toUnsigned(zwavePkt[35 + k]);
		            				single_cmd_class = Utility.toUnsigned(zwavePkt[36 + k]);
		            				single_cmd = Utility.toUnsigned(zwavePkt[37 + k]);
		            				single_Parameters_single = Utility.toUnsigned(zwavePkt[38 + k]);
		            				// This is 25 bytes, beginning at the same byte as
		            				// single_Parameters_single. With two commands, the second
		            				// entry's length byte is at 63 + k.
		            				single_Parameters = Arrays.copyOfRange(zwavePkt, 38 + k, 63 + k);
		            				zd.create_CmdStatus_obj(single_cmdLen, single_cmd_class, single_cmd, single_Parameters,
		            						zd.generic, zd.specific, zd.support_notification_type, routing_sensor_binary);
		            				k += 28;
		            			}
		            		}
		            		break;
			              
		            	default:
		            		break;
		            }
		            break;
		            
		         case 102:
		            if (offset + 3 >= zwavePkt.length) {
		            	Log.e("UnassignedRoomList", "packet truncated");
		            	return -4;
		            }
		            // next_value_len is only used to bound the debug dump in subtype 200. It does
		            // not affect the walk.
		            next_value_len = (Utility.toUnsigned(zwavePkt[offset + 2]) << 8) + Utility.toUnsigned(zwavePkt[offset + 3]);
		            Log.i("UnassignedRoomList", "next_value_len" + next_value_len);
		            break;
		        default:
		        	break;
			}
		  }
	    
		  Log.d("UnassignedRoomList", "Parse zwave single data done!");	  
		  return 0;
		}
	  }
}

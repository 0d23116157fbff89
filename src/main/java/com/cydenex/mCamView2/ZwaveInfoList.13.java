package com.cydenex.mCamView2;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import java.util.Arrays;

/**
 * Holds the fields of the last parsed Z-Wave node record, which each parse overwrites.
 */
public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener{
	
	TextView device_type_name = null;
	EditText node_name = null;	
	boolean do_parse = false;
	
	int routing_sensor_binary = -1;
	int support_notification_type = -1;
	int support_switch_type = -1;
	int support_sensor_type = -1;
	
	boolean button_parse_done = false;
	
	int single_data_node_index;
	int single_data_capability;
	int single_data_security;
	int single_data_reserved;
	int single_data_basic;
	int single_data_generic;
	int single_data_specific;
	int single_data_node_id;
	int single_data_node_name_have_data;
	String single_data_node_name;
	int single_data_num_cmds;
	
	String single_support_device_name;
	public int single_cmdLen;
	public int single_cmd_class;
	public int single_cmd;
	public int single_Parameters_single;
	public byte[] single_Parameters;
	ZwaveAllInfoData zd;
	
	public class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		/**
		 * Returns 0 on success, -1 for a null, short or wrong-magic packet, -2 for a bad version,
		 * -3 for a wrong message type and -4 when a field runs past the array.
		 */
		int Parse_zwave_single_data(byte[] pkt){
			if(pkt == null || pkt.length < 7) {
				Log.e("ZwaveInfoList", "packet too short");
				return -1;
			}
			if((pkt[0]== (byte) 0xAB) && (pkt[1] == (byte) 0xCD)) {
				
				if(1 != pkt[6]) 
				{
					Log.e("ZwaveInfoList", String.format("message format version %d incorrect",pkt[6]));
					return -2;
				}
				int def_cmd = Utility.toUnsigned(pkt[5]);
				// 254 is GSS_MSG_TRANSPARENT_REP
				if(254 != def_cmd) {
					Log.e("ZwaveInfoList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",	
						            pkt[5], 254));						
					return -3;
				}
				// Big-endian length from bytes 2 and 3, e.g. 0x01,0x2C gives 300, compared against
				// absolute offsets.
				int Total_data_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
				int byte_len = 0; 
				// each field: tag byte, length byte, then the value
				for (int idx = 6; idx < Total_data_len && idx + 1 < pkt.length; idx += Utility.toUnsigned(pkt[idx + 1]) + 2) {
					// Tags are cast to byte because Java bytes are signed, so 0xF9 matches as -7.
					switch (pkt[idx]) {
					case (byte) 0xF9: {
						if(idx + 3 >= pkt.length) {
							Log.e("ZwaveInfoList", "field exceeds packet length");
							return -4;
						}
						int field_type = (Utility.toUnsigned(pkt[idx + 2]) << 8) + Utility.toUnsigned(pkt[idx + 3]); 
						// Offsets below count from the last byte of the 16-bit subtype.
						int base = idx + 3;
						switch (field_type) {
						case 0xC8: {
							if(base + 42 >= pkt.length) {
								Log.e("ZwaveInfoList", "field exceeds packet length");
								return -4;
							}
							if(NewHomeListPage.Debug_only){
								// byte_len comes from an earlier 0x66 tag; with none it stays 0
								// and nothing is logged.
								for(int ii = 0; ii < byte_len && ii < pkt.length; ii++){
									Log.i("Qoo", String.format("ii[%d] = 0x%x", ii, pkt[ii]));
								}
							}
							single_data_node_index = (Utility.toUnsigned(pkt[base + 14]));
							single_data_capability = (Utility.toUnsigned(pkt[base + 15]));
							single_data_security = (Utility.toUnsigned(pkt[base + 16]));
							single_data_reserved = (Utility.toUnsigned(pkt[base + 17]));
							single_data_basic = (Utility.toUnsigned(pkt[base + 18]));
							single_data_generic = (Utility.toUnsigned(pkt[base + 19]));
							single_data_specific = (Utility.toUnsigned(pkt[base + 20]));
							single_data_node_id = (Utility.toUnsigned(pkt[base + 21]));
							single_data_node_name_have_data = (Utility.toUnsigned(pkt[base + 22]));
											
							// Twenty bytes decoded in the platform default charset; zero padding
							// stays in the String.
							single_data_node_name = new String(Arrays.copyOfRange(pkt, base + 22, base + 42));
							single_data_num_cmds = (Utility.toUnsigned(pkt[base + 42]));
							parseSingleGenericType(single_data_generic, single_data_specific);
							
							if(device_type_name != null)
							{
								device_type_name.setText(getResources().getString(R.string.zwave_device_type) + " " + single_support_device_name);
								node_name.setText("");
							}
						}
							break;
						case 0xD3: {
							if(base + 34 >= pkt.length) {
								Log.e("ZwaveInfoList", "field exceeds packet length");
								return -4;
							}
							// These flags and zd are set before the command records are
							// bounds-checked, so a -4 return leaves them set with zd partly
							// filled.
							do_parse = true;
							button_parse_done = true;
							zd = new ZwaveAllInfoData();
							
							single_data_node_index = (Utility.toUnsigned(pkt[base + 6]));
							zd.capability = single_data_capability = (Utility.toUnsigned(pkt[base + 7]));
							zd.security = single_data_security = (Utility.toUnsigned(pkt[base + 8]));
							zd.reserved = single_data_reserved = (Utility.toUnsigned(pkt[base + 9]));
							zd.basic = single_data_basic = (Utility.toUnsigned(pkt[base + 10]));
							zd.generic = single_data_generic = (Utility.toUnsigned(pkt[base + 11]));
							zd.specific = single_data_specific = (Utility.toUnsigned(pkt[base + 12]));
							zd.node_id = single_data_node_id = (Utility.toUnsigned(pkt[base + 13]));
							
							//read node_name_have_data and node_name
							single_data_node_name_have_data = (Utility.toUnsigned(pkt[base + 14]));
							zd.node_name = single_data_node_name = new String(Arrays.copyOfRange(pkt, base + 14, base + 34));
							
							zd.num_cmds = single_data_num_cmds = (Utility.toUnsigned(pkt[base + 34]));									
							parseGenericType(single_data_generic, single_data_specific);
							// Read after parseGenericType so zd gets the values as that call
							// leaves them.
							zd.support_notification_type = support_notification_type;
							zd.support_switch_type = support_switch_type;
							zd.support_sensor_type = support_sensor_type;
							
							if(single_data_num_cmds > 0)
							{
								for (int k = 0; k < single_data_num_cmds; k++) {
									if(base + 38 >= pkt.length) {
										Log.e("ZwaveInfoList", "command record exceeds packet length");
										return -4;
									}
									
									// Record layout is length, class, command, then 25 parameter
									// bytes, 28 in all, so the next length byte sits at base + 63.
									single_cmdLen = (Utility.toUnsigned(pkt[base + 35]));
									single_cmd_class = (Utility.toUnsigned(pkt[base + 36]));
									single_cmd = (Utility.toUnsigned(pkt[base + 37]));
									single_Parameters_single = (Utility.toUnsigned(pkt[base + 38]));
									
									// Only base + 38 is checked, so copyOfRange pads with zeros
									// when the packet ends before base + 63.
									single_Parameters = Arrays.copyOfRange(pkt,base + 38, base + 63);											
									
									zd.create_CmdStatus_obj(single_cmdLen,single_cmd_class, single_cmd, single_Parameters, 
											zd.generic, zd.specific, zd.support_notification_type, routing_sensor_binary);
									
									// each command record is 28 bytes long
									base += 28;
								}
							}
						}
							break;
						default:
							break;
						}
					}
						break;
					case (byte) 0x66:
						if(idx + 3 >= pkt.length) {
							Log.e("ZwaveInfoList", "field exceeds packet length");
							return -4;
						}
						// Big-endian 16-bit value, used only by the debug dump in a later 0xC8
						// field.
						byte_len = (Utility.toUnsigned(pkt[idx + 2]) << 8) + Utility.toUnsigned(pkt[idx + 3]); 
						break;
					default:
						break;						
					}
				}
				Log.i("ZwaveInfoList", "Parse zwave single data done!");
			}
			else 
			{
				Log.e("ZwaveInfoList",String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
			
			return 0;
		}
	}
}

package com.cydenex.mCamView2;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.Utility;
import java.util.Arrays;

/**
 * Fragment for the Z-Wave scene page. The single_data_* fields and single_support_device_name hold
 * the last node record parsed by zwave_binery_on_off.
 */
public class ZwaveScenePage extends BaseFragment implements AbsListView.OnScrollListener{
	
	TextView device_type_name = null;
	EditText node_name = null;
	
	/**
	 * These fields are overwritten each time a 0xc8 node record is parsed. They keep their old
	 * values when a reply has no such record.
	 */
	int single_data_node_id;
	int single_data_basic;
	int single_data_generic;
	int single_data_specific;
	int single_data_capability;
	int single_data_security;
	int single_data_reserved;
	int single_data_num_cmds;
	int single_data_node_name_have_data;
	int single_data_node_index;
	String single_data_node_name;
	
	String single_support_device_name;
	
	/**
	 * Inner, non-static task, so its parsers write straight into the enclosing fragment's fields.
	 * Both parsers check the same header: magic 0xAB 0xCD at bytes 0-1, big-endian length at bytes
	 * 2-3, type 254 at byte 5, version 1 at byte 6.
	 */
	private class zwave_binery_on_off extends AsyncTask< String, Void, byte[] > {
	
		/**
		 * Returns 0 on success and the failure-reason byte on a failed reply. Returns -1 for a
		 * short packet or bad magic, -2 for a bad version and -3 for a wrong type.
		 */
		int zwave_parseReply(byte[] pkt) {
			// Both start at 1, so a reply with no 0x09 tag and no non-zero 0x66 length counts as a
			// failure.
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
			int length = 0;
			int value_len = 0;
			boolean parse_done = false;
			// Bytes 0 to 6 are read below, so anything shorter is rejected before any index is
			// touched.
			if (pkt.length < 7) {
				Log.e("mCamView-ZwaveSenePage", String.format("packet too short, length = %d", pkt.length));
				return -1;
			}
			if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD) { // magic id
				if (1 == pkt[6]) { // message version
					int typeID = Utility.toUnsigned(pkt[5]);
					if (254 == typeID) {
						length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
						// Clamped so a declared length larger than the received data cannot drive
						// the walk. For example, a header of 0x01 0x00 (256) on a 40-byte packet
						// stops the walk at 40.
						length = Math.min(length, pkt.length);
						if (NewHomeListPage.Debug_only) {
							for (int aaa = 0; aaa < length; aaa++) {
								Log.i("mCamView-ZwaveSenePage", String.format("data [%d] = 0x%x", aaa, pkt[aaa]));
							}
						}
						
						// Process code section, Parse every TAG in turn, only deal with 0x09, 0x0A, and 0x66 now
						for (int i = 6; i < length && i + 1 < pkt.length; ) {
							// Each tag is laid out as tag byte, one-byte length, then the value.
							// The i + 2 and i + 3 guards keep the value reads inside the array.
							switch (pkt[i]) {
								case (byte) 0x09:
									if (i + 2 < pkt.length)
										responseCode = pkt[i + 2];
									break;
								case (byte) 0x0A:
									if (i + 2 < pkt.length)
										failedReason = pkt[i + 2];
									break;
								case (byte) 0x66:
									if (i + 3 < pkt.length)
										value_len = ((Utility.toUnsigned(pkt[i + 2]) << 8)
											+ Utility.toUnsigned(pkt[i + 3]));
									// The walk stops after the first 0x66 tag, whether or not its
									// two length bytes were present.
									parse_done = true;
									break;
								default:
									break;
							}
							// Skips the tag, the length byte and the value. A tag at offset 10
							// with length 3 moves the cursor to 15.
							i += Utility.toUnsigned(pkt[i+1]) + 2;
							if (parse_done)
								break;
						}
						
						// A non-zero 0x66 value length counts as success even when an earlier 0x09
						// tag carried a failure code.
						if (0 != value_len) {
							responseCode = 0;
							failedReason = 0;
						}
						
						Log.d("mCamView-ZwaveSenePage", "Parse done!");
						
						if (0 == responseCode) {
							Log.i("mCamView-ZwaveSenePage", String.format("Play success! modelID = %d", modelID));
							return 0;
						} else {
							Log.e("mCamView-ZwaveSenePage", String.format("responseCode = %d, failedReason = %d",
									responseCode, failedReason));
							return failedReason;
						}
						
					} else {
						Log.e("mCamView-ZwaveSenePage", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
								pkt[5], 254));
						return -3;
					}
				} else {
					Log.e("mCamView-ZwaveSenePage", String.format("message format version %d incorrect", pkt[6]));
					return -2;
				}
			} else {
				Log.e("mCamView-ZwaveSenePage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
		}
		
		/**
		 * Sets single_support_device_name from the generic and specific class bytes. An unlisted
		 * generic value, or generic 0x06 with a specific value other than 1 to 3, leaves the
		 * previous name unchanged.
		 */
		void parseSingleGenericType(int generic, int specific) {
			
			switch (generic) {
			case 0x01:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x06:
					single_support_device_name =getResources().getString(R.string.zwave_specific_remote_control);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_remote_control);
					break;
				}
				break;
			case 0x02:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_central_controller);
					break;
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_scene_controller);
					break;
				case 0x03:
					single_support_device_name =getResources().getString(R.string.zwave_specific_installer_tool);
					break;
				case 0x04:
					single_support_device_name =getResources().getString(R.string.zwave_specific_set_top_box_device);
					break;
				case 0x05:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sub_system_controller_device);
					break;
				case 0x06:
					single_support_device_name =getResources().getString(R.string.zwave_specific_tv_device);
					break;
				case 0x07:
					single_support_device_name =getResources().getString(R.string.zwave_specific_gatewary_device);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_central_controller);
					break;
				}
				break;
			case 0x03:
				switch (specific) {
				case 0x04:
				case 0x11:
					single_support_device_name =getResources().getString(R.string.zwave_specific_satellite_receiver);
					break;
				case 0x12:
					single_support_device_name =getResources().getString(R.string.zwave_specific_door_bell);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_satellite_receiver);
					break;
				}
				break;
			case 0x04:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_display_device);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_display_device);
					break;
				}
				break;
			case 0x05:
				single_support_device_name =getResources().getString(R.string.zwave_specific_secure_extender);
				break;
			case 0x06:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_general_appliance);
					break;
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_kitchen_appliance);
					break;
				case 0x03:
					single_support_device_name =getResources().getString(R.string.zwave_specific_laundry_appliance);
					break;
				}
				
				break;
			case 0x07:
				single_support_device_name =getResources().getString(R.string.zwave_specific_notification_sensor);
				break;
			case 0x08:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x05:
				case 0x06:
					single_support_device_name =getResources().getString(R.string.zwave_specific_thermostat);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_thermostat);
					break;
				}
				break;
			case 0x09:
				single_support_device_name =getResources().getString(R.string.zwave_specific_window_covering);
				break;
			case 0x0f:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				}
				break;
			case 0x10:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_color_tunable_binary);
					break;
				case 0x03:
					single_support_device_name =getResources().getString(R.string.zwave_specific_binary_scene_switch);
					break;
				case 0x04:
					single_support_device_name =getResources().getString(R.string.zwave_specific_power_strip_device);
					break;
				case 0x05:
					single_support_device_name =getResources().getString(R.string.zwave_specific_siren_device);
					break;
				case 0x06:
					single_support_device_name =getResources().getString(R.string.zwave_specific_open_close_device);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				}
				
				break;
			case 0x11:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_light_dimmer);
					break;
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
					break;
				case 0x03:
				case 0x05:
				case 0x06:
				case 0x07:
					single_support_device_name =getResources().getString(R.string.zwave_specific_motor_control);
					break;
				case 0x04:
					single_support_device_name =getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
					break;
				case 0x08:
					single_support_device_name =getResources().getString(R.string.zwave_specific_fan_switch);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_motor_control);
					break;
				}
				
				break;
			case 0x12:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
					single_support_device_name =getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				}
				break;
			case 0x13:
				switch (specific) {
				case 0x01:
				case 0x02:
					single_support_device_name =getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				}
				break;
			case 0x15:
				single_support_device_name =getResources().getString(R.string.zwave_specific_zip);
				break;
			case 0x16:
				single_support_device_name =getResources().getString(R.string.zwave_specific_residential_HRV);
				break;
			case 0x17:
				single_support_device_name =getResources().getString(R.string.zwave_specific_security_panel);
				break;
			case 0x18:
				single_support_device_name =getResources().getString(R.string.zwave_specific_wall_controller);
				break;
			case 0x20:
				switch (specific) {
				case 0x01:
					single_support_device_name =getResources().getString(R.string.zwave_specific_routing_sensor_binary);
					break;
				case 0x20:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_binary);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_binary);
					break;
				}
				
				break;
			case 0x21:
				single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_multilevel);
				break;
			case 0x30:
				single_support_device_name =getResources().getString(R.string.zwave_specific_meter_pulse);
				break;
			case 0x31:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
					single_support_device_name =getResources().getString(R.string.zwave_specific_meter);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_meter);
					break;
				}
				
				break;
			case 0x40:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x05:
				case 0x06:
				case 0x07:
				case 0x08:
				case 0x09:
				case 0x0a:
					single_support_device_name =getResources().getString(R.string.zwave_specific_door_lock);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_door_lock);
					break;
				}
				break;
			case 0x50:
				single_support_device_name =getResources().getString(R.string.zwave_specific_energy_production);
				break;
			case 0xa1:
				switch (specific) {
				case 0x01:
				case 0x02:
				case 0x03:
				case 0x04:
				case 0x05:
				case 0x0b:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				case 0x06:
				case 0x07:
				case 0x08:
				case 0x09:
				case 0x0a:
					single_support_device_name =getResources().getString(R.string.zwave_specific_smoke_sensor);
					break;
				default:
					single_support_device_name =getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				}
				
				break;
			case 0xff:
				single_support_device_name =getResources().getString(R.string.zwave_specific_non_interoperable);
				break;
			default:
				break;
			}
		
		}
		
		/**
		 * Walks every tag and does not stop early. Returns 0 on a valid header even when no node
		 * record was found. Error codes match zwave_parseReply.
		 */
		int Parse_zwave_single_data(byte[] pkt) {
			int length = 0;
			int value_len = 0;
			if (pkt.length < 7) {
				Log.e("mCamView-ZwaveSenePage", String.format("packet too short, length = %d", pkt.length));
				return -1;
			}
			if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD) { // magic id
				if (1 == pkt[6]) { // message version
					int typeID = Utility.toUnsigned(pkt[5]);
					if (254 == typeID) {
						length = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
						length = Math.min(length, pkt.length);
						// Process code section, Parse every TAG in turn, only deal with 0xF9 and 0x66 now
						for (int i = 6; i < length && i + 1 < pkt.length; ) {
							switch (pkt[i]) {
							case (byte)0xf9:
									int tmpInt = i+2;
									// Needs both bytes of the two-byte record type. Otherwise the
									// break leaves only this case, and the walk moves on to the
									// next tag.
									if (tmpInt + 1 >= pkt.length)
										break;
									int zwave_type = (Utility.toUnsigned(pkt[tmpInt]) << 8)
											+ Utility.toUnsigned(pkt[tmpInt+1]);
									switch(zwave_type) {
									case 0xc8:
										// After this step, field offsets are counted from i + 3.
										// With the tag at i = 20, tmpInt is 23, the node index is
										// at 37 and the command count is at 65, so the packet must
										// hold at least 66 bytes.
										tmpInt += 1;
										// Byte tmpInt + 42 is the last one read. A short record is
										// skipped whole, so no field is half-updated.
										if (tmpInt + 42 >= pkt.length)
											break;
										if (NewHomeListPage.Debug_only) {
											// value_len is still 0 here unless a 0x66 tag came
											// earlier in the walk.
											for (int ii = 0; ii < value_len && ii < pkt.length; ii++) {
												Log.i("Qoo", String.format("ii[%d] = 0x%x",ii, pkt[ii]));
											}
										}
										single_data_node_index = Utility.toUnsigned(pkt[tmpInt+14]);
										single_data_capability = Utility.toUnsigned(pkt[tmpInt+15]);
										single_data_security = Utility.toUnsigned(pkt[tmpInt+16]);
										single_data_reserved = Utility.toUnsigned(pkt[tmpInt+17]);
										single_data_basic = Utility.toUnsigned(pkt[tmpInt+18]);
										single_data_generic = Utility.toUnsigned(pkt[tmpInt+19]);
										single_data_specific = Utility.toUnsigned(pkt[tmpInt+20]);
										single_data_node_id= Utility.toUnsigned(pkt[tmpInt+21]);
										single_data_node_name_have_data= Utility.toUnsigned(pkt[tmpInt+22]);
										// Takes the 20 bytes from tmpInt + 22 up to tmpInt + 41
										// and decodes them with the platform default charset. Zero
										// padding stays in the resulting string.
										single_data_node_name = new String(Arrays.copyOfRange(pkt, tmpInt+22, tmpInt+42));
										single_data_num_cmds = Utility.toUnsigned(pkt[tmpInt+42]);
										
										// Must run after single_data_generic and
										// single_data_specific are set, because it reads them as
										// arguments.
										parseSingleGenericType(single_data_generic,single_data_specific);
										
										
										// The views are written only when device_type_name exists.
										// node_name is assumed to exist whenever device_type_name
										// does.
										if (device_type_name != null) {
											device_type_name.setText(getResources().getString(R.string.zwave_device_type)+" "+single_support_device_name);
											node_name.setText("");
										}
										break;
									}
								break;
							case (byte) 0x66:
								if (i + 3 < pkt.length)
									value_len = ((Utility.toUnsigned(pkt[i + 2]) << 8)
										+ Utility.toUnsigned(pkt[i + 3]));
								break;
							default:
								break;
							}
							i += Utility.toUnsigned(pkt[i+1]) + 2;
						}

						Log.d("mCamView-ZwaveSenePage", "Parse zwave single data done!");
						return 0;
					} else {
						Log.e("mCamView-ZwaveSenePage", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
								pkt[5], 254));
						return -3;
					}
				} else {
					Log.e("mCamView-ZwaveSenePage", String.format("message format version %d incorrect", pkt[6]));
					return -2;
				}
			} else {
				Log.e("mCamView-ZwaveSenePage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}
		}
	}

	/**
	 * The row count starts at 0, so the list stays empty until count is set.
	 */
	class ListAdapter extends BaseAdapter {

        // number of rows
        int count = 0;

        public int getCount() {
            return count;
        }

        /**
         * Each row's item and id is just its position, returned as a boxed Integer.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
    }

}

package com.cydenex.mCamView2;
import android.app.ListActivity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import com.cydenex.utility.Utility;

public class ZwaveUnassignedRoomInfoList extends ListActivity implements
AbsListView.OnScrollListener{

	/**
	 * Written by parseSingleGenericType; left as it was when the generic type, or generic 0x06's
	 * specific type, has no entry.
	 */
	String single_support_device_name;
	
	/** On/Off Class ***/
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
    	/***** maps a Z-Wave generic/specific device type to a display name *****/
		void parseSingleGenericType(int generic, int specific) {
		    // Where an inner switch gives the same name for its listed cases and its default, the
		    // specific value has no effect on the result.
		    switch (generic) {
		        case 0xFF:
		        	single_support_device_name = getResources().getString(R.string.zwave_specific_non_interoperable);
		            break;

		        case 0x31:
		            switch (specific) {
		                case 0x01:
		                case 0x02:
		                case 0x03:
		                    single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
		                    break;
		            }
		            break;

		        case 0x30:
		        	single_support_device_name = getResources().getString(R.string.zwave_specific_meter_pulse);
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
		                case 0x0A:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
		                    break;
		            }
		            break;

		        case 0x0F:
		            switch (specific) {
		                case 0x01:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
		                    break;
		            }
		            break;

		        case 0x10:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
		                    break;
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_binary);
		                    break;
		            	case 0x03:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_binary_scene_switch);
		                    break;
		            	case 0x04:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_power_strip_device);
		                    break;
		            	case 0x05:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_siren_device);
		                    break;
		            	case 0x06:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_open_close_device);
		                    break;
		            	default:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
		                    break;
		            }
		            break;
		            
		        case 0x11:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_light_dimmer);
		                    break;
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
		                    break;
		            	case 0x03:
		            	case 0x05:
		            	case 0x06:
		            	case 0x07:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
		                    break;
		            	case 0x04:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
		                    break;
		            	case 0x08:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_fan_switch);
		                    break;
		            	default:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
		            }
		            break;
		            
		        case 0x04:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
		            }
		            break;

		        case 0x12:
		            switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            	case 0x03:
		            	case 0x04:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
		            }
		            break;

		        case 0x13:
		            switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
		            }
		            break;

		        case 0x01:
		            switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            	case 0x03:
		            	case 0x04:
		            	case 0x06:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
		            }
		            break;
		            
		        case 0x02:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
		                    break;
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_scene_controller);
		                    break;
		            	case 0x03:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_installer_tool);
		                    break;
		            	case 0x04:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_set_top_box_device);
		                    break;
		            	case 0x05:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_sub_system_controller_device);
		                    break;
		            	case 0x06:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_tv_device);
		                    break;
		            	case 0x07:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_gatewary_device);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
		            }
		            break;

		        case 0x09:
		        	single_support_device_name = getResources().getString(R.string.zwave_specific_window_covering);
		            break;

		        case 0x05:
		        	single_support_device_name = getResources().getString(R.string.zwave_specific_secure_extender);
		            break;

		        // Only specific 0x01 is the routing variant; every other specific value, 0x20
		        // included, gives the plain binary sensor.
		        case 0x20:
		            switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_routing_sensor_binary);
		                    break;
		                case 0x20:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_binary);
		                    break;
		            }
		            break;

		        case 0x21:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_multilevel);
		            break;

		        // Specific 0x06 to 0x0A are smoke sensors; any other specific value gives the
		        // generic alarm device.
		        case 0xA1:
		            switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            	case 0x03:
		            	case 0x04:
		            	case 0x05:
		            	case 0x0B:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
		            		break;
		                case 0x06:
		                case 0x07:
		                case 0x08:
		                case 0x09:
		                case 0x0A:
		                    single_support_device_name = getResources().getString(R.string.zwave_specific_smoke_sensor);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
		            }
		            break;

		        case 0x08:
			       switch (specific) {
		            	case 0x01:
		            	case 0x02:
		            	case 0x03:
		            	case 0x04:
		            	case 0x05:
		            	case 0x06:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
		            }
		            break;

		        case 0x18:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_wall_controller);
		            break;

		        case 0x17:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_security_panel);
		            break;

		        case 0x03:
		            switch (specific) {
		            	case 0x04:
		            	case 0x11:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
		                    break;
		                case 0x12:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_door_bell);
		                    break;
		                default:
		                	single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
		            }
		            break;

		        case 0x16:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_residential_HRV);
		            break;

		        case 0x15:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_zip);
		            break;

		        // Only specific 0x01 to 0x03 set a name; any other value leaves the field
		        // unchanged.
		        case 0x06:
			        switch (specific) {
		            	case 0x01:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_general_appliance);
		                    break;
		            	case 0x02:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_kitchen_appliance);
		                    break;
		            	case 0x03:
		            		single_support_device_name = getResources().getString(R.string.zwave_specific_laundry_appliance);
		                    break;
		                default:
		                	break;
		            }
		            break;

		        case 0x07:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_notification_sensor);
		            break;

		        case 0x50:
	            	single_support_device_name = getResources().getString(R.string.zwave_specific_energy_production);
		            break;

		        // Unknown generic types leave the field unchanged rather than clearing it.
		        default:
		        	break;
		        	
		    }
		}
		
		/**
		 * Returns -1 for a null, short or wrong-magic packet, -2 for a version other than 1, -3
		 * for an op other than 254, 0 on success, and otherwise the failure reason byte.
		 */
		int parseReply(byte[] pkt) {
		    int ret = 0;

		    // The do/while(false) lets each failed check break out with ret already set.
		    do {
		    	/***** check packet is long enough to hold the header *****/
		        if (pkt == null || pkt.length < 7) {
		            Log.e("UnassignedRoomList", "packet too short");
		            ret = -1;
		            break;
		        }

		    	/***** check packet header is correct *****/
		        if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
		            // Java bytes are signed, so the magic bytes must be compared against (byte)
		            // casts; the plain int 0xAB would never match.
		            Log.e("UnassignedRoomList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
		            ret = -1;
		            break;
		        }

		        /***** check packet middle header version is correct *****/
		        if (1 != pkt[6]) {
		            Log.e("UnassignedRoomList", String.format("message format version %d incorrect", pkt[6]));
		            ret = -2;
		            break;
		        }

		        /***** check packet middle header operation value is respone's opration value *****/
		        int rep_op = Utility.toUnsigned(pkt[5]);
		        // The op byte is read unsigned because 254 would be -2 as a Java byte.
		        if (254 != rep_op) {
		            Log.e("UnassignedRoomList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
		                    pkt[5],
		                    254));
		            ret = -3;
		            break;
		        }

		        /***** parse packet data *****/
		        byte responseCode = 1;
		        // Both default to 1, so a reply without a type 9 attribute fails and returns 1, or
		        // the type 10 value if present.
		        byte failedReason = 1;

		        // Declared length is big-endian in bytes 2 and 3, counted from byte 0, and clamped
		        // to the packet size; e.g. 0x00,0x20 gives 32, but a 20-byte packet caps it at 20.
		        int realDataLen = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length);
		        ret = 1; // return 1 if not success value
		        // The walk starts at byte 6, so the version byte (always 1 here) is read as the
		        // first attribute type, matching no case, and byte 7 is taken as its length before
		        // the first real attribute is reached.
		        int i = 6;


		        // Dumps every byte up to the clamped length, header included.
		        for (int aaa = 0; aaa < realDataLen; aaa++) {
		            Log.i("UnassignedRoomList", String.format("data [%d] = 0x%x", aaa, pkt[aaa]));
		        }

		        // Stays 0 unless a type 102 attribute has both of its value bytes within the
		        // packet.
		        int next_value_len = 0;
		        
		        // attributes are laid out as type, length, value
		        while (i + 1 < realDataLen) {
		            // The loop bound keeps the length byte pkt[i+1] within realDataLen, while the
		            // value reads below are bounded by pkt.length instead.
		            switch (Utility.toUnsigned(pkt[i])) {
		                case 9:
		                    // Only the first value byte is taken whatever the length; if an
		                    // attribute type repeats, the last one wins.
		                    if (i + 2 < pkt.length) {
		                        responseCode = pkt[i + 2];
		                    }
		                    break;

		                case 10:
		                    if (i + 2 < pkt.length) {
		                        failedReason = pkt[i + 2];
		                    }
		                    break;

		                case 102:
		                	if (i + 3 < pkt.length) {
		                		// Two-byte big-endian value; e.g. 0x01,0x2C gives 300.
		                		next_value_len = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 3]);
		                		Log.i("UnassignedRoomList", "next_value_len" + next_value_len);
		                	}
		                	break;
		            }

		            // Each step skips the type and length bytes plus the unsigned length; a zero
		            // length still moves on by 2, so the loop always ends.
		            i = i + Utility.toUnsigned(pkt[i + 1]) + 2;
		        }

		        /** if next larger than 0 mean can get response next **/
		        if(next_value_len != 0){
		        	// A nonzero type 102 value forces success even if a type 9 attribute carried a
		        	// nonzero response code.
		        	responseCode = 0;
		        	failedReason = 0;
		        }		        	
		        
		        Log.d("UnassignedRoomList", "Parse done!");

		        byte modelID = 0;
		        if (0 == responseCode) {
		            Log.i("UnassignedRoomList", String.format("Play success! modelID = %d", modelID));
		            ret = 0;
		        } else {
		            Log.e("UnassignedRoomList", String.format("responseCode = %d, failedReason = %d",
		                                       responseCode,
		                                       failedReason));
		            // failedReason is a signed byte, so a value above 0x7F comes back negative;
		            // e.g. 0xFE returns -2.
		            ret = (int)failedReason;
		        }
		    } while(false);

		    return ret;
		}
	} 	
}

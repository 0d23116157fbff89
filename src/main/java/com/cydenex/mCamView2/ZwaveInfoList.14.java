package com.cydenex.mCamView2;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.redux.client.ZwaveEventListWithRedux;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener {
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	public static View view;
	public ZwaveParseData zData_get;

	boolean isShowAlarmBtn =false;

	int gotoSettingPosition;
	String single_support_device_name;
	int set_cmd_node_id;
	
	Typeface font;
	
	/**
	 * Holds the reply parser and the generic/specific naming table for one Z-Wave device.
	 */
	public class zwave_binery_on_off extends AsyncTask<String, Void, byte[]>{

		/**
		 * Stores its result in the fragment field single_support_device_name instead of returning
		 * it. A generic value not listed, or generic 0x06 with a specific value other than 1 to 3,
		 * leaves the previous name in place. getResources() needs the fragment to be attached.
		 */
		void parseSingleGenericType(int generic, int specific)
		{
			switch(generic){
			case 0x01:
				switch(specific){
				case 1:
				case 2:
				case 3:
				case 4:
				case 6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_control);
					break;
				}
				break;
			case 0x02:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_scene_controller);
					break;
				case 3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_installer_tool);
					break;
				case 4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_set_top_box_device);
					break;
				case 5:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sub_system_controller_device);
					break;
				case 6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_tv_device);
					break;
				case 7:
					single_support_device_name = getResources().getString(R.string.zwave_specific_gatewary_device);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_central_controller);
					break;
				}
				break;
			case 0x03:
				switch(specific){
					case 4:
					case 17:
						single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
						break;
					case 18:
						single_support_device_name = getResources().getString(R.string.zwave_specific_door_bell);
						break;
				    default:
						single_support_device_name = getResources().getString(R.string.zwave_specific_satellite_receiver);
						break;
				}
				break;
			case 0x04:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_display_device);
					break;
				}
				break;
			case 0x05:
				single_support_device_name = getResources().getString(R.string.zwave_specific_secure_extender);
				break;
			case 0x06:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_general_appliance);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_kitchen_appliance);
					break;
				case 3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_laundry_appliance);
					break;
				}
				break;
			case 0x07:
				single_support_device_name = getResources().getString(R.string.zwave_specific_notification_sensor);
				break;			
			case 0x08:
				switch(specific){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_thermostat);
					break;
				}
				break;
			case 0x09:
				single_support_device_name = getResources().getString(R.string.zwave_specific_window_covering);
				break;
			case 0x0f:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_repeater_slave);
					break;
				}
				break;
			case 0x10:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_binary);
					break;
				case 3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_binary_scene_switch);
					break;
				case 4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_power_strip_device);
					break;
				case 5:
					single_support_device_name = getResources().getString(R.string.zwave_specific_siren_device);
					break;
				case 6:
					single_support_device_name = getResources().getString(R.string.zwave_specific_open_close_device);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_on_off_power_switch);
					break;
				}	
				break;
			case 0x11:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_light_dimmer);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_color_tunable_multilevel);
					break;
				case 5:
				case 6:
				case 7:
					single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
					break;
				case 4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_multilevel_scene_switch);
					break;
				case 8:
					single_support_device_name = getResources().getString(R.string.zwave_specific_fan_switch);
					break;
				case 3:
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_motor_control);
					break;
				}
				break;
			case 0x12:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				case 2:
				case 3:
				case 4:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_remote_switch);
					break;
				}	
				break;
			case 0x13:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				case 2:
					single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_toggle_switch);
					break;
				}	
				break;
			case 0x15:
				single_support_device_name = getResources().getString(R.string.zwave_specific_zip);
				break;
			case 0x16:
				single_support_device_name = getResources().getString(R.string.zwave_specific_residential_HRV);
				break;
			case 0x17:
				single_support_device_name = getResources().getString(R.string.zwave_specific_security_panel);
				break;
			case 0x18:
				single_support_device_name = getResources().getString(R.string.zwave_specific_wall_controller);
				break;	
			case 0x20:
				switch(specific){
				case 1:
					single_support_device_name = getResources().getString(R.string.zwave_specific_routing_sensor_binary);
					break;
				case 32:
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
			case 0x30:
				single_support_device_name = getResources().getString(R.string.zwave_specific_meter_pulse);
				break;
			case 0x31:
				switch(specific){
				case 1:
				case 2:
				case 3:
					single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_meter);
					break;
				}	
				break;
			case 0x40:
				switch(specific){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_door_lock);
					break;
				}	
				break;
			case 0x50:
				single_support_device_name = getResources().getString(R.string.zwave_specific_energy_production);
				break;
			case 0xa1:
				switch(specific){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 11:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					single_support_device_name = getResources().getString(R.string.zwave_specific_smoke_sensor);
					break;
				default:
					single_support_device_name = getResources().getString(R.string.zwave_specific_sensor_alarm_device);
					break;
				}
				break;
			
			case 0xff:
				single_support_device_name = getResources().getString(R.string.zwave_specific_non_interoperable);
				break;
			
			}
		}
		/**
		 * Checks one reply and returns 0 on success. It returns -1 for a short packet or a bad
		 * magic, -2 for a version other than 1, -3 for an op other than 254, and otherwise the
		 * reason from record 10, which defaults to 1 when no record supplies one.
		 */
		int parseReply(byte[] pkt){
	 		byte failedReason;
			
			if(pkt == null || pkt.length < 7){
				Log.e("ZwaveInfoList", "packet too short");
				return -1;
			}
			
			// packet must start with the magic bytes 0xAB 0xCD
			if((pkt[0] == (byte)0xAB) && (pkt[1] == (byte)0xCD)){
				// The version byte is also checked before the walk, so only version 1 replies
				// reach the records.
				if(1 != pkt[6]){
					Log.e("ZwaveInfoList", String.format("message format version %d incorrect", pkt[6]));
					failedReason = -2;
				}
				else{
					int rep_op = Utility.toUnsigned(pkt[5]);
					if(254 != rep_op){
						Log.e("ZwaveInfoList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
						failedReason = -3;
					}
					else{
						failedReason = 1;
						byte responseCode = 1;
						byte modelID = 0;
						int next_value_len = 0;
						// Bytes 2 and 3 hold the total length big-endian; for example, 0x00 0x1A
						// gives 26.
						int dataLen = (Utility.toUnsigned(pkt[2]) << 8)  + Utility.toUnsigned(pkt[3]);
						// The declared length is clipped to the real array size, so a header
						// claiming more bytes than arrived cannot push the walk off the array.
						int end = Math.min(dataLen, pkt.length);
						
						if(NewHomeListPage.Debug_only){
							for(int aaa = 0; aaa < end; aaa++){
								Log.i("ZwaveInfoList", String.format("data [%d] = 0x%x", aaa, pkt[aaa]));
							}
						}
						
						// walk the id / length / value records
						for (int offset = 6; offset + 1 < end; offset += Utility.toUnsigned(pkt[offset + 1]) + 2) {
							switch (pkt[offset]) {
							case 9:
								// The length byte lies inside end, but the value byte may not, so
								// each read is checked against the array itself.
								if (offset + 2 < pkt.length) {
									responseCode = pkt[offset + 2];
								}
								break;
							case 10:
								if (offset + 2 < pkt.length) {
									failedReason = pkt[offset + 2];
								}
								break;
							case 102:
								if (offset + 3 < pkt.length) {
									// Two-byte big-endian value; for example, 0x01 0x2C gives 300.
									next_value_len = (Utility.toUnsigned(pkt[offset + 2]) << 8)  + Utility.toUnsigned(pkt[offset + 3]);
								}
								break;
							default:
								break;
							}
						}
					
						// Any non-zero record-102 length counts as success, overriding codes from
						// records 9 and 10.
						if(next_value_len!=0){
							failedReason = 0;
							responseCode = 0;
						}
			    		Log.d("ZwaveInfoList", "Parse done!");
			    		
			    		// A zero response code wins over whatever failedReason record 10 supplied.
			    		if (responseCode == 0) {
			    			Log.i("ZwaveInfoList", String.format("Play success! modelID = %d", modelID));
			    			failedReason = 0;
			    		}
			    		else {
			    			Log.e("ZwaveInfoList", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			    		}
					}
				}
			}
			else{
				Log.e("ZwaveInfoList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				failedReason = -1;
			}
    		
		    // failedReason is a signed byte, so a reason of 0x80 or above from record 10 comes
		    // back negative, in the same range as the local error codes.
		    return failedReason;
		}

		@Override
		protected byte[] doInBackground(String... params) {
			return null;
		}
	}
	
	
	/**
	 * Rows are indexed by position into zData_get.ZwaveAllInfoDataArray, so count must not exceed
	 * that list's size or the click handlers will index past it.
	 */
	class ListAdapter extends BaseAdapter  {
		int count=0;

		public int getCount() {
			return count;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Takes its context from the static view, which must already be set before the list
			// asks for rows.
			LayoutInflater infater = LayoutInflater.from(view.getContext());
			View v = infater.inflate(R.layout.zwave_info_item_ui, null);
			Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
			ViewGroup root = (ViewGroup) v.findViewById(R.id.relayout);
			shareData.setFont(root, mFont);
			
			
			Button listview = (Button) v.findViewById(R.id.zwave_info_icon);
			
			Button listRemoveBt = (Button) v.findViewById(R.id.zwave_remove_device_bt);
			TextView listInactive = (TextView)v.findViewById(R.id.zwave_inactive);
			TextView listname = (TextView) v.findViewById(R.id.zwave_name);
			listInactive.setTypeface(font);
			listname.setTypeface(font);
			
			TextView room_name = (TextView) v.findViewById(R.id.zwave_room_name);
			room_name.setTypeface(font);
			infolist_inactive_select(position, listInactive);
			// The helper may hand back a different button, and the remove listener below is
			// attached to whatever it returns.
			listRemoveBt = infolist_inactive_remove(position, listRemoveBt);
			infolist_list_name(position, listname);
			
			ImageView progress_btn = (ImageView) v.findViewById(R.id.zwave_button_progress);
			infolist_icon_select(position, listview, progress_btn);
			// The room name is filled in only in alarm-button mode and otherwise keeps the layout
			// default.
			if(isShowAlarmBtn){
				infolist_room_name(position, room_name);
			}
			
			v.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// Row taps are ignored while a dialog is up, so a second screen cannot be
					// opened over it.
					if(!dialogShowing){
						
						// Kept so the result handler knows which row was opened.
						gotoSettingPosition = position;
						ZwaveAllInfoData temp = zData_get.ZwaveAllInfoDataArray.get(position);
						Intent zwave_intent = new Intent();
						zwave_intent.setClass(v.getContext(), ZwaveEventListWithRedux.class);
						Bundle zwave_bundle = new Bundle();
						zwave_bundle.putInt("nodeID", temp.node_id);
						zwave_bundle.putInt("position", position);
						zwave_bundle.putSerializable("CameraData",cd);
						zwave_intent.putExtras(zwave_bundle);
						// A string resource id serves as the request code, so the result must be
						// matched against the same id.
						startActivityForResult(zwave_intent, R.string.rename_node);
					}
				}
			});
			
			listRemoveBt.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
						// The node id is stored before dialog 9 is built, because the dialog reads
						// set_cmd_node_id and not the row position.
						set_cmd_node_id = zData_get.ZwaveAllInfoDataArray.get(position).node_id;
						ZwaveInfoList.this.onCreateDialog(9).show();
				}
			});
			
			
			return v;
		}

		

	}
	boolean dialogShowing = false;
	CameraData cd;
}

package com.cydenex.mCamView2;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener{

	CameraData cd;
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	public Map<String, LinkedList<ZwaveEventObject>> cmd_map;
	public LinkedList<ZwaveEventObject> push_event_list;
	
	String[] Admin_data=new String[2];
	int push_resend_status;
	
	
	ListView list;
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	Map<String,Integer[]> powerAlarmState_map = null;
	
	Map<String,String> disable_nodeID_map = null;
	char num_event = 0;
	int support_notification_type = -1;

	// Sends the push settings of this camera and its enabled Z-Wave events to the local
	// service on 127.0.0.1:6037 and returns the raw reply, or null on failure.
	private class SetZwavePushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
		String push_register = NewHomeListPage.registrationId;
		String deviced_ID = NewHomeListPage.deviceId;
		String igetui_app_key = NewHomeListPage.app_key;
		String igetui_master_secret = NewHomeListPage.master_secret;
		String igetui_client_id = NewHomeListPage.client_id;
		
		@Override
		protected byte[] doInBackground(String... args) {
			// With the push service enabled but no client id, the camera's registerId is sent
			// instead.
			if (NewHomeListPage.support_igetui && igetui_client_id==null){
				igetui_client_id =  cd.registerId;
			}
			
			String camid = args[0];
			DatagramSocket sock = null;

			byte[] msg = null;
			if(NewHomeListPage.Debug_only){
				Log.i("ZwaveRoomSettingsPage", "push_register =====" +push_register);
				Log.i("ZwaveRoomSettingsPage", "push_deviced =====" +deviced_ID);
			}
			
			try { 
				sock = new DatagramSocket();
				// If no reply arrives within 35 seconds, receive throws an InterruptedIOException
				// and the task returns null.
				sock.setSoTimeout(35000);
				
				// The builder keeps its bytes in a static list, and assigning a new list here
				// starts this message from empty.
				ByteArrayList.list = new ArrayList<Byte>();

				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				// These two zero bytes hold the place of the length field, which is only filled in
				// once the whole message is built.
				ByteArrayList.list.add((byte)0x00);
				ByteArrayList.list.add((byte)0x00);
				ByteArrayList.list.add((byte)0x02);
				ByteArrayList.add2(164);
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14,Admin_data[0]);
				ByteArrayList.add2(15,Admin_data[1]);
				
				if (NewHomeListPage.support_igetui){
					ByteArrayList.add2(211, igetui_app_key);
					ByteArrayList.add2(212, igetui_client_id);
					ByteArrayList.add2(213, igetui_master_secret);
				}
				ByteArrayList.add2(165, push_register);
				ByteArrayList.add2(210, deviced_ID);
				ByteArrayList.add2(166, cd.push_event);
				ByteArrayList.add2(176,cd.name);
				String key_for_room;
				String key;
				
				disable_nodeID_map = new HashMap<String,String>(); 

				key = cd.camId+"room";
				powerAlarmState_map = shareData.nodeID_map.get(key);// power alarm state of each room
				// A missing map is created and stored in the shared data, so later lookups for
				// this camera get the same object.
				if (powerAlarmState_map==null){
					powerAlarmState_map = new HashMap<String,Integer[]>();  
					shareData.nodeID_map.put(key, powerAlarmState_map);
				}
				
				// nodes of rooms whose alarm is off get no push events
				for (int i = 0; i < zRoomData_get.ZwaveRoomAllInfoDataArray.size(); i++){
					ZwaveRoomInfoData tempZ_room_data = zRoomData_get.ZwaveRoomAllInfoDataArray.get(i);
					key_for_room = tempZ_room_data.room_id+"";
					// Every room in the room list must have an entry here, or this line throws a
					// NullPointerException. Index 1 equal to 0 marks the room's alarm as off.
					if(powerAlarmState_map.get(key_for_room)[1]==0){
						for ( int j = 0; j < tempZ_room_data.num_nodes; j++){
							disable_nodeID_map.put(tempZ_room_data.room_node_id[j]+"", "disable");
						}
					}
				}
				key = cd.camId+"";
				cmd_map = shareData.nodeID_map.get(key);
				num_event=0;
				if(cmd_map!=null){
					ArrayList<Character[]> event_list = new ArrayList<Character[]>();
					ArrayList<ZwaveAllInfoData> list = zData_get.ZwaveAllInfoDataArray;
					int len = 0;
					for(int i = 0; i<zData_get.ZwaveAllInfoDataArray.size(); i++ ){ //node 
						key = zData_get.ZwaveAllInfoDataArray.get(i).node_id+"";
						
						if(disable_nodeID_map.get(key) == null){
							push_event_list = cmd_map.get(key);
							if(push_event_list!=null){
								if (push_event_list.size() > 0){
									len = push_event_list.size();
									
									for(int j = 0; j < len; j++){ //cmd class
										num_event++;
										// Only nodes with support_notification_type 1 use variant
										// 1 of the event array, and only for command classes 0x71
										// and 0x30. Every other case uses variant 0.
										if (1 == zData_get.ZwaveAllInfoDataArray.get(i).support_notification_type){
											switch(push_event_list.get(j).cmd_class){
											case 0x71:
											case 0x30:
												event_list.add(push_event_list.get(j).getEventArray(1));
												break;
											default:
												event_list.add(push_event_list.get(j).getEventArray(0));
												break;
											}
										}else{
											event_list.add(push_event_list.get(j).getEventArray(0));
										}
									}
								}	
							}
						}
					}
					// Tag 215 is sent only when at least one event was collected, but tag 214
					// below always carries the count, which may be 0.
					if (num_event>0){
						ByteArrayList.add2(215, event_list);
					}
				}
				
				ByteArrayList.add2(214, num_event, 1);
				ByteArrayList.add2(217, '\0', 1);
				ByteArrayList.list.add((byte)0xFE);
				// The length field counts every byte after the first four (magic and length). A
				// 100-byte message gives data_len 96, so bytes 2 and 3 become 0x00 and 0x60
				// (big-endian).
				int len = ByteArrayList.list.size();
				int data_len = len-4; 
				byte data_len_1 = (byte)(data_len>>8);
				byte data_len_2 = (byte)(data_len&0xFF);
				ByteArrayList.list.set(2, data_len_1);
				ByteArrayList.list.set(3, data_len_2);
				msg = ByteArrayList.getByteArray();

				 if(NewHomeListPage.Debug_only){
					 Log.i("ZwaveRoomSettingsPage", "info camid  ="+camid);
					 Log.i("ZwaveRoomSettingsPage", "info push_register  ="+push_register);
					 Log.i("ZwaveRoomSettingsPage", "info deviced_ID Len ="+deviced_ID);			
					 Log.i("ZwaveRoomSettingsPage", "info push_trigger  ="+ cd.push_event);

				}

			
				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int msg_length = len;				
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket(msg, msg_length,local,serverPort);
					try {
						sock.send(p);

						// A reply longer than 1514 bytes is cut off. The whole buffer is returned,
						// so parseReply relies on the header's length field rather than the
						// received size.
						byte[] packet_buffer = new byte[1514];
						DatagramPacket packet = new DatagramPacket(packet_buffer, 1514);	  
						sock.receive(packet);

						// The socket is nulled after closing so the finally block does not close
						// it a second time.
						sock.close();
						sock = null;
						
						return packet_buffer;
					} catch (InterruptedIOException iioe) { 
						// no reply before the timeout
					} catch(IOException ie) {
						Log.e("ZwaveRoomSettingsPage", "IOException, ie = " + ie.toString());
					}
				} catch(UnknownHostException uhe) {
					Log.e("ZwaveRoomSettingsPage", "UnknownHostException, uhe = " + uhe.toString());
				}
			} catch(SocketException se){
				Log.e("ZwaveRoomSettingsPage", "SocketException = " + se.toString());
			}
			finally{
				if(sock != null){
					sock.close();
				}
			}
			return null;
		}

		int parseReply(byte[] response) {
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
			if (response[0] != (byte)0xAB || response[1] != (byte)0xCD) { // format error: magic id is incorrect
				Log.e("ZwaveRoomSettingsPage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", response[0], response[1]));
				return -1;
			}

			if (1 != response[4]) { // Error: the format version is not the version expected. 
				Log.e("ZwaveRoomSettingsPage", String.format("message format version %d incorrect", response[4]));
				return -2;
			}

			if (Utility.toUnsigned(response[5]) != 136) { // message type is incorrect 
				Log.e("ZwaveRoomSettingsPage", String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)", response[5], 136));
				return -3;
			}

			// The header takes six bytes: magic (2), length (2), version (1) and type (1). After
			// it come entries of tag byte, length byte and value.
			int parseIdx = 6;
			int messageLength =(response[2] << 8) + response[3];

			while (parseIdx < messageLength) {
				if (response[parseIdx] == 9) {
					responseCode = response[parseIdx + 2];
				} 
				else if (response[parseIdx] == 10) {
					failedReason = response[parseIdx + 2];
				}
				else if (response[parseIdx] == 40) {
					modelID = response[parseIdx + 2];
				}
				else if (response[parseIdx] == -30) {
					byte pns_setting_is_ok = response[parseIdx+2];
					push_resend_status=pns_setting_is_ok;
					cd.push_resend_status = push_resend_status;
					if(NewHomeListPage.Debug_only)
						Log.i("ZwaveRoomSettingsPage", "push is OK ?" + pns_setting_is_ok);
				}
				else if (response[parseIdx] == 1){
				}
				else {
					Log.e("ZwaveRoomSettingsPage", String.format("unknown variable 0x%x", response[parseIdx]));
				}
				// Skips the tag and length bytes plus the value.
				int len = Utility.toUnsigned(response[parseIdx + 1]);
				parseIdx += len + 2;
			}

			Log.d("ZwaveRoomSettingsPage", "Parse done!");

			// Returns 0 on success. Otherwise it returns failedReason, which stays 1 when the
			// reply has no tag 10. Header errors return -1 to -3 before this point.
			if (responseCode == 0) {
				Log.i("ZwaveRoomSettingsPage", String.format("Play success! modelID = %d", modelID));
				return 0;
			}
			else {
				Log.e("ZwaveRoomSettingsPage", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
		}
	}
}

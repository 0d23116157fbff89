package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class ZwaveUnassignedRoomInfoList extends ListActivity implements AbsListView.OnScrollListener {
	
	int[] req_type ;
	int[] send_cmd_data ;	
	public LinkedList<ZwaveEventObject> push_event_list ;
	public Map<String,LinkedList<ZwaveEventObject>> cmd_map;
	
	boolean is_setting = false;
	String[] Admin_data = new String[2];
	int[] channel_number = new int[]{0,0};
	int push_resend_status;
	
	CameraData cd;
	ZwaveParseData zData_get;
	ZwaveShareData shareData = ZwaveShareData.instance();
	int support_notification_type = -1;
	
	char num_event = 0;
	ListView list;
	
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		
		@Override
		protected byte[] doInBackground(String... params) {
			byte [] ZB_receiveData = null;
			DatagramSocket sock = null;
			String camid = params[0];
			DatagramPacket ZB_packet = null;
			
			DatagramPacket recvPacket;
			
			try {
				is_setting = true;
				sock = new DatagramSocket();
				sock.setSoTimeout(43000);
				
				
				// The shared static list is replaced here so no bytes from an earlier message leak
				// into this one.
				ByteArrayList.list = new ArrayList<Byte>();		
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x02);
				
				ByteArrayList.add2(0xFD);
				ByteArrayList.add2(0x01, channel_number,1);
				ByteArrayList.add2(0x02, camid);
				ByteArrayList.add2(0x0E,Admin_data[0]);
				ByteArrayList.add2(0x0F,Admin_data[1]);
				ByteArrayList.add2(0xF8,req_type,req_type.length);
				ByteArrayList.add2(0xF9,send_cmd_data,send_cmd_data.length);
				
				ByteArrayList.list.add((byte) 0xFE);
				
				int pkt_len = ByteArrayList.list.size();
				
				// The length field counts every byte after the magic and the length field itself,
				// written big-endian. For example, a 40-byte message stores 36, giving len1 0x00
				// and len2 0x24.
				byte len1 =  (byte) ((pkt_len-4) >>8);
				byte len2 =  (byte) ((pkt_len-4) & 0xFF);
				// The length can only be patched once the 0xFE terminator is in place, so this
				// step must stay after it; indexes 2 and 3 are the zero placeholders added above.
				ByteArrayList.list.set(2, len1);
				ByteArrayList.list.set(3, len2);
				
				byte[] test_array = ByteArrayList.getByteArray();

				
					Log.i("UnassignedRoomList", "info camid  ="+camid);
					
					InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
					// Requests always go to the local service on UDP port 6037.
					ZB_packet = new DatagramPacket(test_array, pkt_len, serverAddr, 6037);
				
				
				try {
					sock.send(ZB_packet);
					ZB_receiveData = new byte[1024* 1024];
					recvPacket = new DatagramPacket(ZB_receiveData, ZB_receiveData.length);
					
					// This reply buffer is 1 MiB, whereas the push-setting reply below is limited
					// to 1514 bytes.
					sock.setReceiveBufferSize(1024 * 1024); 
					sock.receive(recvPacket);
					

					sock.close();
					sock = null;
				}  catch (InterruptedIOException e) {
					Log.i("UnassignedRoomList", "b sock.receive timeout!!!");
					
					// On a receive timeout the task returns null, and the finally block closes the
					// socket.
					ZB_receiveData = null;
					
				} catch (IOException e) {
					Log.e("UnassignedRoomList", "IOException, ie = " + e.toString());
					if (sock != null) {
						sock.close();
						sock = null;
					}	
					return null;
					
				}
				
			} catch (UnknownHostException e) {
				Log.e("UnassignedRoomList", "UnknownHostException, uhe = " + e.toString());
				if (sock != null) {
					sock.close();
					sock = null;
				}
				return null;
			} 
			catch (SocketException e) {
				Log.e("UnassignedRoomList","SocketException = " + e.toString());
				if (sock != null) {
					sock.close();
					sock = null;
				}
				return null;
			} 
			finally {
				if (sock != null) {
					sock.close();
					sock = null;
				}
			}

			return ZB_receiveData;
		}

		

	}	
	
	private class SetZwavePushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
		
		String push_register = NewHomeListPage.registrationId;
		String deviced_ID = NewHomeListPage.deviceId;
		String igetui_app_key = NewHomeListPage.app_key; 
		String igetui_master_secret = NewHomeListPage.master_secret ;  
		String igetui_client_id = NewHomeListPage.client_id ; 
		
		@Override
		protected byte[] doInBackground(String... params) {
			
			byte [] ZB_receiveData;
			DatagramSocket sock = null;
			String camid = params[0];
			
			// When a client id is needed but none was set, the camera's registerId is used
			// instead.
			if( (NewHomeListPage.support_igetui == true ) && ( igetui_client_id == null) ){
				igetui_client_id = cd.registerId;
			}
			
			if(NewHomeListPage.Debug_only)
			{
				Log.i("UnassignedRoomList", "push_register ====="+push_register);
				Log.i("UnassignedRoomList", "push_deviced ====="+deviced_ID);
			}
			
			
			try {
				
				sock = new DatagramSocket();
				sock.setSoTimeout(35000);
				
				ByteArrayList.list = new ArrayList<Byte>();		
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x02);
				
				ByteArrayList.add2(0xA4);
				ByteArrayList.add2(0x02, camid);
				ByteArrayList.add2(0x0E,Admin_data[0]);
				ByteArrayList.add2(0x0F,Admin_data[1]);
				
				// Only one token set is sent: the registration id alone, or the app key, client id
				// and master secret.
				if( NewHomeListPage.support_igetui == false){
					
	    			ByteArrayList.add2(0xA5, push_register);
	    			
	    		}else{
	    			
	    			ByteArrayList.add2(0xD3, igetui_app_key);
	    			ByteArrayList.add2(0xD4, igetui_client_id);
	    			ByteArrayList.add2(0xD5, igetui_master_secret );
	    			
	    		}
				ByteArrayList.add2(0xD2,deviced_ID);
				ByteArrayList.add2(0xA6, cd.push_event);
				ByteArrayList.add2(0xB0,cd.name);
				
				String str_nodeid = cd.camId + "";
				// The outer map is keyed by the camera id as a string, and each inner map by a
				// node id as a string.
				cmd_map = shareData.nodeID_map.get(str_nodeid);
				num_event = 0;
				
				if(cmd_map != null){
					
					ArrayList<Character[]> event_list = new  ArrayList<Character[]>();
					
					for( int i=0 ; i<zData_get.node_count; i++){
						
						str_nodeid = zData_get.ZwaveAllInfoDataArray.get(i).node_id + "";
						
						push_event_list = cmd_map.get(str_nodeid);
							
						if((push_event_list != null) && (push_event_list.size() >0) ){
							
							int event_list_len = push_event_list.size();
							
							for(int j=0; j<event_list_len; j++){
								
								num_event++;
								
								// Only nodes reporting notification type 1 send command class 0x30
								// events in form 1. Every other event uses form 0.
								if(1 == zData_get.ZwaveAllInfoDataArray.get(i).support_notification_type){
									switch(push_event_list.get(j).cmd_class){
										
										
										case 0x30:	
											event_list.add(push_event_list.get(j).getEventArray(1));
											break;
										default :
											event_list.add(push_event_list.get(j).getEventArray(0));
											break;
									}
								}else{
									event_list.add(push_event_list.get(j).getEventArray(0));
								}										
												
							}	
							
						}
						
						
					}
					
					if(num_event > 0){
						
						ByteArrayList.add2(0xD7, event_list);
							
					}
					
					
				}
				
				// The event count is always written as one byte, 0 when no commands are mapped for
				// this camera, while the 0xD7 list is only added when the count is above zero.
				ByteArrayList.add2(0xD6, num_event, 1);
				
				ByteArrayList.list.add((byte) 0xFE);
				
				int pkt_len = ByteArrayList.list.size();
				
				byte len1 =  (byte) ((pkt_len-4) >>8);
				byte len2 =  (byte) ((pkt_len-4) & 0xFF);
				ByteArrayList.list.set(2, len1);
				ByteArrayList.list.set(3, len2);
				
				byte[] test_array = ByteArrayList.getByteArray();
				InetAddress serverAddr;
				DatagramPacket ZB_packet = null;
				
				Log.i("UnassignedRoomList", "info camid  ="+camid);
				Log.i("UnassignedRoomList", "info push_register  ="+push_register);
				Log.i("UnassignedRoomList", "info deviced_ID Len ="+deviced_ID);
				Log.i("UnassignedRoomList", "info push_trigger  ="+cd.push_event);
				
			
				try {
					serverAddr = InetAddress.getByName("127.0.0.1");
					ZB_packet = new DatagramPacket(test_array, pkt_len,
							serverAddr, 6037);
					
					try {
						sock.send(ZB_packet);
						ZB_receiveData = new byte[1500 + 14];
						DatagramPacket recvPacket = new DatagramPacket(ZB_receiveData, ZB_receiveData.length);
						
						sock.receive(recvPacket);
						
					} catch (InterruptedIOException e) {
						// receive timed out
						ZB_receiveData = null;
					} catch (IOException e) {
						Log.e("UnassignedRoomList", "IOException, ie = " + e.toString());
						ZB_receiveData = null;
					}
					
				} catch (UnknownHostException e) {
					Log.e("UnassignedRoomList", "UnknownHostException, uhe = " + e.toString());
					ZB_receiveData = null;
				}
				
			} 
			catch (SocketException e) {
				Log.e("UnassignedRoomList","SocketException = " + e.toString());
				if (sock != null) {
					sock.close();
					sock = null;
				}
				return null;
			} 
			finally {
				if (sock != null) {
					
					sock.close();
					sock = null;
				}
			}
			return ZB_receiveData;
		}

		int parseReply(byte[] rawdata){
			int status = 0;
			if ((rawdata[0] == (byte) 0xAB) && (rawdata[1] == (byte) 0xCD) ){//check magic id.
				// Replies are expected at format version 1, while requests are sent with 0x02 at
				// the same offset.
				if (1 != (int) rawdata[4]) {//check format version. pkt[4]
					status = -2;
					Log.e("UnassignedRoomList", String.format("message format version %d incorrect", rawdata[4]));
				} else {
					//get message type.
					int op = Utility.toUnsigned(rawdata[5]);
					if (0x88 != op) {
						status = -3;
						Log.e("UnassignedRoomList", String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)", rawdata[5], 0x88));
					} else {
						//parse.
						status = 1;
						byte responseCode = 1;
						byte modelId = 0;						
						// The reply length is read big-endian from bytes 2 and 3, and fields are
						// walked from offset 6 until pos reaches it.
						int msgLength = ((rawdata[2] & 0xFF) << 8) + (rawdata[3] & 0xFF);
						int pos = 6;
			
						while (pos < msgLength) {
							switch (rawdata[pos]) {
								case (byte) 0x01:
									break;
								case (byte) 0x09:
									responseCode = rawdata[pos + 2];
									break;
								case (byte) 0x0a:
									// the failed reason becomes the returned status
									status = rawdata[pos+ 2];
									break;
								case (byte) 0x28:
									modelId = rawdata[pos + 2];
									break;
								case (byte) 0xe2:
									byte pns_setting_is_ok = rawdata[pos + 2];
									ZwaveUnassignedRoomInfoList.this.push_resend_status = pns_setting_is_ok;
									cd.push_resend_status = push_resend_status;

									Log.i("UnassignedRoomList", "push is OK ?"+pns_setting_is_ok);
									break;
								default:
									Log.e("UnassignedRoomList", String.format("unknown variable 0x%x", rawdata[pos]));
									break;
							}
							// Each field is type, length, value: skip the two header bytes plus
							// the value length. For example, 0x09 0x01 0x00 moves pos forward by
							// 3.
							pos += 2 + Utility.toUnsigned(rawdata[pos + 1]);
						}
						Log.d("UnassignedRoomList", "Parse done!");
						// A zero response code overrides any failed reason and yields 0. Otherwise
						// the result is the 0x0a failed reason, or 1 if none was sent. The
						// negative values -1, -2 and -3 flag a bad magic, version or message type.
						if (responseCode == 0) {
							status = 0;
							Log.i("UnassignedRoomList", String.format("Play success! modelID = %d", modelId));
						} else {
							Log.e("UnassignedRoomList", String.format("responseCode = %d, failedReason = %d", responseCode, status));
						}
					}
				}
			} else {
				status = -1;
				Log.e("UnassignedRoomList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", rawdata[0], rawdata[1]));
			}
			return status;
		}

		
	}								
		
}

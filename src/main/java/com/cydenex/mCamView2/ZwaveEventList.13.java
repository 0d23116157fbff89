package com.cydenex.mCamView2;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.android.gcm.GCMBaseIntentService;
import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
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

public class ZwaveEventList extends BaseListActivity implements AbsListView.OnScrollListener
{
	CameraData cd;
	String[] Admin_data = new String[2];
	public  LinkedList<ZwaveEventObject> push_event_list;
	public  LinkedList<ZwaveEventObject> event_list;
	public 	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	public  Map<String, LinkedList<ZwaveEventObject>> cmd_map;
	Message msg = null;
	CustomProgressDialog custom_dialog;
	int support_notification_type = -1;
	int settings_channel_number;
	ZwaveShareData shareData;
	Map<String, Integer[]> powerAlarmState_map;
	Map<String, String> disable_nodeID_map;
	char num_event;
	int push_resend_status;
	String key;
	ListView list;
	boolean isWaitReName;
	boolean is_save_change_finish;

	/**
	 * The channel number is read once from LiveVideoActivity when the activity object is created.
	 */
	public ZwaveEventList()
	{
		settings_channel_number = LiveVideoActivity.settings_channel_number;
		shareData = ZwaveShareData.instance();
		powerAlarmState_map = null;
		disable_nodeID_map = null;
		num_event = 0;
		isWaitReName = false;
		is_save_change_finish = false;
	}
    
	private class GetOtherSettingsSupportinfoTask  extends AsyncTask<String, Void, byte[]> 
	{
		@Override
		protected byte[] doInBackground(String... arg) {
			DatagramSocket sock = null;
			String camid = arg[0];
	        	        
			try {
				sock = new DatagramSocket();
	            // If no reply comes within 10 s, receive throws SocketTimeoutException, which the
	            // InterruptedIOException handler catches. The task then returns null.
	            sock.setSoTimeout(10000);
	            
				// This starts a fresh shared buffer so that no bytes from an earlier request go
				// out with this one.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				int len_index = ByteArrayList.list.size();
				ByteArrayList.list.add((byte)0); //length MSB
				ByteArrayList.list.add((byte)0); //length LSB
				ByteArrayList.list.add((byte)0x01); //version
				int message_type = 88;
				ByteArrayList.list.add((byte)message_type); 
				//Major version
				ByteArrayList.list.add((byte)0x01);
				//Minor version
				ByteArrayList.list.add((byte)0x01);
				ByteArrayList.list.add((byte)settings_channel_number);
				//Camera ID
				ByteArrayList.add(0x02, camid);
				//Admin user name and password
				ByteArrayList.add(0x0e, Admin_data[0]);
				ByteArrayList.add(0x0f, Admin_data[1]);
                      
	            //end flag
				ByteArrayList.list.add((byte)0xFE);
				  
				int packet_len = ByteArrayList.list.size();
			    // The length field counts the bytes after the magic and length fields. For
			    // example, a 60-byte packet stores 56 in the LSB.
			    ByteArrayList.list.set(len_index + 1, (byte)(packet_len - 4));
				byte[] sendMsg = ByteArrayList.getByteArray();
				
				// A reply longer than 1514 bytes is cut to the buffer size. The parser trusts the
				// length field inside the message, not the received size.
				int respLen = 1514;
				byte[] respMsg = new byte[respLen];
				DatagramPacket pkt = null;
				try {

					// Requests go to a local service on the loopback address, port 6037.
					InetAddress host = InetAddress.getByName("127.0.0.1");
					int port = 6037;
					pkt = new DatagramPacket(sendMsg, packet_len, host, port); 
					
					try {
						sock.send(pkt);

						pkt = new DatagramPacket(respMsg, respLen);
						sock.receive(pkt);

						return respMsg;
					} catch (InterruptedIOException iioe) {
						Log.i("mCamView-ZwaveEventList", "sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
				}

			} catch (SocketException e) {
				Log.e("mCamView-ZwaveEventList", "SocketException = " + e.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(byte[] respMsg) 
		{
			// A null result means the socket failed or timed out. No dialog is shown and the
			// activity stays open.
			if (respMsg != null) 
			{
				int failed_reason = parseReply(respMsg);
				// Only a clean parse goes on to the binary on/off task. Negative header errors
				// fall to the default message.
				if (0 == failed_reason)
					new zwave_binery_on_off().execute(cd.camId);
				else 
				{
					int errId = R.string.getsettings_get_Other_settings_failed;
					switch (failed_reason)
					{
						case 5://Get other settings failed
							errId = R.string.get_settings_failed;
							break;
						case 4://Settings failed
							errId = R.string.settings_updated_failed;
							break;
						case 26: //PASSWORD ERROR
							errId = R.string.usernameerror;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
					}
					// Alert error message
					Log.e("mCamView-ZwaveEventList","Faield reason = " + failed_reason + ". errId = " + errId);
					// A wrong password reopens dialog 9 so the user can retry. Every other failure
					// closes the activity.
					if(failed_reason == 26)//WRONG PASSWORD
					{
						MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error, errId, false,
								R.string.ok, new DialogInterface.OnClickListener() {
				    			@Override
				    			public void onClick(DialogInterface dialog, int id) {
				    				showDialog(9);
				    			}
				    		});
						md.Show();
					}
					else
					{
						MsgDialog md = new MsgDialog(ZwaveEventList.this, R.string.error, errId, false,
								R.string.ok, new DialogInterface.OnClickListener() {
				    			@Override
				    			public void onClick(DialogInterface dialog, int id) {
				    				finish();
				    			}
				    		});
						md.Show();
					}
				}
			}
		}
		
		/**
		 * This returns 0 on success, -1, -2 or -3 for a bad header, and otherwise the tag-10
		 * failed reason. The result is 1 when that tag is absent.
		 */
		int parseReply(byte[] msg) 
		{
			int ret_status; //0: OK; -1: magic ID incorrect; -2: version incorrect; -3: type incorrect
			int failed_reason = 1; //returned when the reply is not OK
			
			if (msg[0] != (byte)0xAB || msg[1] != (byte)0xCD) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0], msg[1]));
				ret_status = -1;
				return ret_status;
			}
			if (1 != msg[4]) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", msg[4]));
				ret_status = -2;
				return ret_status;
			}
			int msg_type;
			msg_type = Utility.toUnsigned(msg[5]);
			if (89 != msg_type) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", msg[5], 89));
				ret_status = -3;
				return ret_status;
			}
			
			byte responseCode = 1;
			byte modelID = 0;

			// The reply length is big-endian. Each byte is made unsigned first, so 0x01 0x28 gives
			// 296 rather than a negative value.
			int len = Utility.toUnsigned(msg[2]) << 8;
			len = len + Utility.toUnsigned(msg[3]);
			int index = 6;
			// The reply body is a run of tag, length, value entries that starts right after the
			// 6-byte header. Only the first value byte is read for each tag.
			while (index < len) 
			{
				switch (msg[index])
				{
					case 9:
						responseCode = msg[index + 2];
						break;
					case 10:
						failed_reason = msg[index + 2];
						break;
					case 40:
						modelID = msg[index + 2];
						break;
				}
				// This skips the tag byte, the length byte and the value. For example, an entry at
				// index 6 with length 1 puts the next tag at 9.
				index += Utility.toUnsigned(msg[index + 1]) + 2;
			}
			Log.d("mCamView-ZwaveEventList", "Parse done!");
			if (responseCode == 0)
			{
				Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", modelID));
				ret_status = 0;
				return ret_status;
			} 
			else
			{
				Log.e("mCamView-ZwaveEventList", String.format("admin responseCode = %d, failedReason = %d", responseCode, failed_reason));
			}
			
			return failed_reason;
		}

	}

	private class SetZwavePushSettingstatusTask extends AsyncTask<String, Void, byte[]> 
	{
	      String push_register = NewHomeListPage.registrationId;
	      String deviced_ID = NewHomeListPage.deviceId;
		String igetui_app_key = NewHomeListPage.app_key;
		String igetui_master_secret = NewHomeListPage.master_secret;
		String igetui_client_id = NewHomeListPage.client_id;
	
		@Override
		protected byte[] doInBackground(String... arg) 
		{
			DatagramSocket sock = null;
			// When igetui is enabled but no client id has been set, the camera's registerId is
			// sent in its place.
			if(NewHomeListPage.support_igetui && igetui_client_id == null)
            {
                igetui_client_id = cd.registerId;
            }          
			String camid = arg[0];
            
			if (NewHomeListPage.Debug_only) 
			{
				Log.i("mCamView-ZwaveEventList", "push_register =====" + push_register);
				Log.i("mCamView-ZwaveEventList", "push_deviced =====" + deviced_ID);
			}

			try 
			{
				sock = new DatagramSocket();
	            // The push registration request waits up to 35 s for its reply.
	            sock.setSoTimeout(35000);
	            
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				int len_index = ByteArrayList.list.size();
				ByteArrayList.list.add((byte)0); //length MSB
				ByteArrayList.list.add((byte)0); //length LSB
				ByteArrayList.list.add((byte)0x02); //version
				int message_type = 164;
				ByteArrayList.add2(message_type); 
                // camera id
				ByteArrayList.add2(0x02, camid);
				//Admin user name and password
				ByteArrayList.add2(0x0e, Admin_data[0]);
				ByteArrayList.add2(0x0f, Admin_data[1]);
                
				// Register with IGETUI_APP_KEY, IGETUI_CLIENT_ID and IGETUI_MASTER_SECRET
				if(NewHomeListPage.support_igetui)
                {
					ByteArrayList.add2(0xd3, igetui_app_key);
					ByteArrayList.add2(0xd4, igetui_client_id);
					ByteArrayList.add2(0xd5, igetui_master_secret);
                }

				//push_register
				if(push_register.equalsIgnoreCase(""))
					push_register = GCMBaseIntentService.now_regID;
				ByteArrayList.add2(0xa5, push_register);
				
				// Device ID
               	ByteArrayList.add2(0xd2, deviced_ID);
				
				//Push Trigger
				ByteArrayList.add2(0xa6, cd.push_event);
								
				//camera name
				ByteArrayList.add2(0xb0, cd.name);

				{
				    // This map is rebuilt for every request. Each node in a room whose
				    // powerAlarm_info[1] is 0 is marked so that its events are left out.
				    // powerAlarmState_map must hold an entry for every room id.
				    disable_nodeID_map = new HashMap<String, String>();
	                //Get Room List
	                for(int room_i=0; room_i<zRoomData_get.ZwaveRoomAllInfoDataArray.size(); room_i++)
	                {
	                    ZwaveRoomInfoData zRoomData_single = zRoomData_get.ZwaveRoomAllInfoDataArray.get(room_i);
	                    // Fetch the powerAlarm setting of each room
	                    String key_room = "" + zRoomData_single.room_id;
	                    Integer[] powerAlarm_info = powerAlarmState_map.get(key_room);
	                    //Add the node which it's room is deactive to disable_nodeID_map
	                    if(powerAlarm_info[1] == 0x0)
	                    {
	                        for(int k=0; k < zRoomData_single.num_nodes; k++)
	                        {
	                            disable_nodeID_map.put("" + zRoomData_single.room_node_id[k],"disable");
	                        }
	                    }
	                }						
					String key = "" + cd.camId;
					cmd_map = shareData.nodeID_map.get(key);
					// The count is reset before it counts the events of all enabled nodes for this
					// camera. It stays 0 when the camera has no entry in nodeID_map.
					num_event = 0;
					if (null != cmd_map)
					{
						int j = zData_get.ZwaveAllInfoDataArray.size();
						int i, k, l;
						String node_id;
						// This local list is distinct from the event_list field, which stays
						// untouched.
						ArrayList<Character[]>  event_list = new ArrayList<Character[]>();
						
						for (i = 0; i < j; i++)
						{
							node_id = "" + zData_get.ZwaveAllInfoDataArray.get(i).node_id;
							
							// skip nodes whose room is deactivated
		    				if(disable_nodeID_map.get(node_id) != null)
		    				{
		    					continue;
		    				}
		    				
							// The push_event_list field ends up holding the list of the last node
							// visited.
							push_event_list = cmd_map.get(node_id);
							if ((push_event_list == null) || (push_event_list.size() <= 0))
								continue;
							k = push_event_list.size();
							for (l = 0; l < k; l++)
							{
								num_event++;
								// Nodes with support_notification_type 1 use event array form 1
								// for command classes 0x30 and 0x71. All other events use form 0.
								if (1 == zData_get.ZwaveAllInfoDataArray.get(i).support_notification_type)
								{
									switch(push_event_list.get(l).cmd_class)
									{
										case 0x30:
										case 0x71:
											event_list.add(push_event_list.get(l).getEventArray(1));
											break;
										default:
											event_list.add(push_event_list.get(l).getEventArray(0));
											break;
									}
								}
								else
								{
									event_list.add(push_event_list.get(l).getEventArray(0));
								}
							}
						}
						
						// Tag 0xd7 is sent only when there is at least one event. The 0xd6 count
						// below is always sent, even when it is 0.
						if(num_event > 0) 
							ByteArrayList.add2(0xd7, event_list);
					}
					ByteArrayList.add2(0xd6, num_event, 1);
	                ByteArrayList.add2(0xd9, (char)0, 1);
					
					//end flag
					ByteArrayList.list.add((byte)0xFE);
					int packet_len = ByteArrayList.list.size();
					// The length field counts every byte after the two magic bytes and the two
					// length bytes. For example, a 300-byte packet gives 296 = 0x0128, so the MSB
					// is 0x01 and the LSB is 0x28.
					int pkt_len = packet_len - 4;
					byte packet_len_MSB = (byte) (pkt_len >> 8);
					byte packet_len_LSB = (byte) (pkt_len & 0xff);
					ByteArrayList.list.set(len_index, packet_len_MSB);
					ByteArrayList.list.set(len_index + 1, packet_len_LSB);
					byte[] sendMsg = ByteArrayList.getByteArray();
				
    				if (NewHomeListPage.Debug_only)
    				{
    					Log.i("mCamView-ZwaveEventList","info camid  =" + camid);
    					Log.i("mCamView-ZwaveEventList","info push_register  =" + push_register);
    					Log.i("mCamView-ZwaveEventList","info deviced_ID Len =" + deviced_ID);
    					Log.i("mCamView-ZwaveEventList","info push_trigger  =" + cd.push_event);
    				}
				
					int respLen = 1514;
					byte[] respMsg = new byte[respLen];
					DatagramPacket pkt = null;
					try
					{
						InetAddress host = InetAddress.getByName("127.0.0.1");
						int port = 6037;
						pkt = new DatagramPacket(sendMsg, packet_len, host, port); 
						try 
						{
							sock.send(pkt);
							pkt = new DatagramPacket(respMsg, respLen);
							sock.receive(pkt);
	
							return respMsg;
						}
						catch (InterruptedIOException iioe)
						{
							// no reply in time
						}
						catch (IOException ie) 
						{
							Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
						}
					}
					catch (UnknownHostException uhe)
					{
						Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
					}

				}
			}
			catch (SocketException e)
			{
				Log.e("mCamView-ZwaveEventList", "SocketException = " + e.toString());
			}
			finally 
			{
				if (sock != null)
					sock.close();
			}
			return null;
		}
   
		@Override
		protected void onPostExecute(byte[] rcv_data) 
		{
			try 
			{
				// The dialog stays up while a rename is pending. The catches cover the activity
				// being gone by the time the reply arrives.
				if (custom_dialog != null && (!isWaitReName) && custom_dialog.isShowing()) 
					custom_dialog.dismiss();
				
				// The activity finishes only after a save was requested and no rename is pending.
				// This happens whether or not a reply came back.
				if (is_save_change_finish && (!isWaitReName)) 
				{
					finish();
				} 
				if (rcv_data != null) 
				{
					// the reply is not inspected here
				}
			} 
			catch (NullPointerException e) 
			{ 
				Log.i("mCamView-ZwaveEventList",e.toString());
			}
			catch (IllegalArgumentException e) 
			{ 
				Log.i("mCamView-ZwaveEventList",e.toString());
			}
			catch (WindowManager.BadTokenException e)
			{
				Log.i("mCamView-ZwaveEventList",e.toString());
			}
		}

		
		int parseReply(byte[] msg) 
		{
			int failed_reason = 1;
			
			if (msg[0] != (byte)0xAB || msg[1] != (byte)0xCD) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0], msg[1]));
				failed_reason = -1;
				return failed_reason;
			}
			if (1 != msg[4]) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", msg[4]));
				failed_reason = -2;
				return failed_reason;
			}
			int msg_type;
			// toUnsigned is required here because 136 is above 127. A signed msg[5] could never
			// equal it.
			msg_type = Utility.toUnsigned(msg[5]);
			if (136 != msg_type) 
			{
				Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)", msg[5], 136));
				failed_reason = -3;
				return failed_reason;
			}
			
			byte responseCode = 1;
			byte modelID = 0;

			int len = (Utility.toUnsigned(msg[2]) << 8) + Utility.toUnsigned(msg[3]);
			int index = 6;
			while (index < len)
			{
				switch (msg[index])
				{
					case 0x09: // response code
						responseCode = msg[index + 2];
						break;
					case 0x0a: // failed reason
						failed_reason = msg[index + 2];
						break;
					case 0x28: // model id
						modelID = msg[index + 2];
						break;
					// The case label needs the byte cast because msg[index] is a signed byte. Tag
					// 0xe2 arrives as -30, so an int case of 226 would never match.
					case (byte)0xe2:
						// The tag 0xe2 value is also copied into the camera data, so it outlives
						// this task.
						byte pns_setting_is_ok = msg[index + 2];
						push_resend_status = pns_setting_is_ok;
						cd.push_resend_status = push_resend_status;
						if(NewHomeListPage.Debug_only) Log.i("mCamView-ZwaveEventList","push is OK ?" + pns_setting_is_ok);
						break;
					case 0x01:
						break;
					default:
						Log.e("mCamView-ZwaveEventList", String.format("unknown variable 0x%x", msg[index]));
						break;
				}
				index += Utility.toUnsigned(msg[index + 1]) + 2;
			}
			Log.d("mCamView-ZwaveEventList", "Parse done!");
			if (responseCode == 0) 
			{
				Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", modelID));
				failed_reason = 0;
				return failed_reason;
			} 
			else 
			{
				Log.e("mCamView-ZwaveEventList", String.format("responseCode = %d, failedReason = %d", responseCode, failed_reason));
			}
			return failed_reason;
		}
	}
	

}

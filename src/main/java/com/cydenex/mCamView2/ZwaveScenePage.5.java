package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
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
import java.util.List;
import java.util.Map;

/**
 * Loads Z-Wave nodes, rooms and scenes into shared maps and lists the scenes. Before that, it
 * checks the admin login against the local service on port 6037.
 */
public class ZwaveScenePage extends BaseFragment implements AbsListView.OnScrollListener{

	public static Map<String, ZwaveSceneAllInfoData> scene_now_map;
	public static Map<String, ZwaveSceneAllInfoData> scene_old_map;
	
	public static View main_view;

	private String ROOM_STRING;
	

    CustomProgressDialog custom_dialog;
    LinearLayout footerProgressBarLayout;
    public ZwaveParseData zData_get;
    public ZwaveSceneParseData sData_get;
	List<String> room_name_list;
	ZwaveRoomInfoData zRoomData_get;
	MsgDialog md;
	ListView list;
	ListAdapter listAdapter = new ListAdapter();
	CameraData cd;
	
	String[] Admin_data = new String[2]; 
	
	Integer[] room_key_array;
	List<Integer> room_alarm_list;
	Map<String, String> scene_alarm_map;
	Map<String, ImageView> trigger_image_map;
	Map<String, TextView> trigger_text_map;
    boolean isPeriodUpdate = false;
	ZwaveShareData shareData = ZwaveShareData.instance();	

	ZwaveRoomInfoData temp_rd;
	
	 /**
	  * These must match the number of slots filled in node_array and room_array.
	  */
	 int zwave_share_node_data_lengeth = 6;
	 int zwave_share_room_data_lengeth = 4;
	
	public void handleSettingData()
	{
		// Room rotation and the node and room maps are rebuilt only on a full load. Periodic
		// updates refresh scenes only.
		if(zRoomData_get.ZwaveRoomAllInfoDataArray.size() > 0 && !isPeriodUpdate) // skipped on periodic updates
		{
			// move the first room to the end of the list
			temp_rd = zRoomData_get.ZwaveRoomAllInfoDataArray.get(0);
			zRoomData_get.ZwaveRoomAllInfoDataArray.remove(0);
			zRoomData_get.ZwaveRoomAllInfoDataArray.add(temp_rd);
			
			room_name_list = new ArrayList<String>();
			room_alarm_list = new ArrayList<Integer>();
			
			int zData_get_count = zData_get.ZwaveAllInfoDataArray.size();
			int zRoomData_get_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
			room_key_array = new Integer[2];
			
			for( int r = 0 ; r<zRoomData_get_count ;r++)  // r mean room
			{
					String room_key = "" + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id; //room_id
			        // Slots: 0 name, 1 temperature node, 2 humidity node, 3 lux node, all as
			        // strings.
			        String []room_array = new String[zwave_share_room_data_lengeth];  //saving to map array.    
 
					room_array[0] = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name;  //0
					
					room_array[1] = "" + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).temp_node_id; //1
					room_array[2] = "" + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).humi_node_id; //2
					room_array[3] = "" + zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).lux_node_id; //3
					shareData.room_info_map.put(room_key, room_array);
			
			}
			
			//handle node data 
			
			for( int z = 0 ; z<zData_get_count ;z++)  
			{
				int node_id = zData_get.ZwaveAllInfoDataArray.get(z).node_id;
				// room name
				for( int r = 0 ; r<zRoomData_get_count ;r++)  // r mean room
				{
					int room_node_size = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id.length;
					
					for( int n = 0 ; n<room_node_size ; n++)  // for all room node id which in such room .
					{
						int room_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_id;
						int room_node_id = zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_node_id[n];

						// A node listed in two rooms adds two entries to room_name_list, and a
						// node in no room adds none and is not put in node_info_map.
						if(room_node_id == node_id)
						{
							String room_name = "( " + ROOM_STRING  + " : " +  zRoomData_get.ZwaveRoomAllInfoDataArray.get(r).room_name + " )";
							room_name_list.add(room_name);

							if(NewHomeListPage.Debug_only)
								Log.i("mCamView-ZwaveSenePage","room_key = "+ room_key_array);
							
							// alarm 
							if(room_key_array != null)
								room_alarm_list.add(room_key_array[1]);
							else
								room_alarm_list.add(1); // default

							
							// Slots: 0 name, 1 notification type, 2 routing binary sensor, 3
							// generic, 4 specific, 5 other type.
							String []node_array = new String[zwave_share_node_data_lengeth]; 
							//save to share data  
							
							node_array[0]= zData_get.ZwaveAllInfoDataArray.get(z).node_name;  //0
							node_array[1]= "" + zData_get.ZwaveAllInfoDataArray.get(z).support_notification_type;//1
							node_array[2]= "" + zData_get.ZwaveAllInfoDataArray.get(z).support_routing_sensor_binary;//2
							node_array[3]= "" + zData_get.ZwaveAllInfoDataArray.get(z).generic;//3
							node_array[4]= "" + zData_get.ZwaveAllInfoDataArray.get(z).specific;//4
							node_array[5]= "" + zData_get.ZwaveAllInfoDataArray.get(z).support_other_type;//5 
							
							String node_key = "" +  node_id;
							shareData.node_info_map.put(node_key, node_array);
						}		
					}
				}				
			} //for 
			
			// Category 1 gets the node count, 2 the room count, and 3 the scene count below.
			shareData.updateNumberForDeviceRoomScene(1, zData_get_count);
			shareData.updateNumberForDeviceRoomScene(2, zRoomData_get_count);
			
		}		
		
		//save now scene data 
		Map<String, ZwaveSceneAllInfoData> tmp_map = new HashMap<String, ZwaveSceneAllInfoData>();

		
		//====handle scene data. 
		
		Map<String, String> tmp_alarm_map = new HashMap<String, String>();
		
		int scene_count = sData_get.ZwaveSceneAllInfoData.size();
		for(int count=0 ; count < scene_count ; count++)
		{
			ZwaveSceneAllInfoData sceneData = sData_get.ZwaveSceneAllInfoData.get(count);
			// Key is camId, sceneID and sceneName joined with no separator.
			String key = cd.camId + sceneData.sceneID + sceneData.sceneName;
			tmp_map.put(key, sceneData);
			
			//handle backup alarm info
			String alarm_key = "" + sceneData.sceneID;
			String alarm_value = scene_alarm_map.get(alarm_key);
			
			// Keeps alarm entries only for scenes still present, so entries of deleted scenes are
			// dropped.
			if(alarm_value != null)
				tmp_alarm_map.put(alarm_key, alarm_value);
		}
		
        //resave clean data 
        scene_alarm_map = tmp_alarm_map;
        shareData.nodeID_map.put(cd.camId + "scene", scene_alarm_map);
        
        // A NullPointerException while saving is swallowed so the scene maps and list still get
        // refreshed.
        try {
			writeSettingsToFile();
		} catch(NullPointerException e) {
	    	e.printStackTrace();			

		}
        
		// Both maps start as separate copies of the same scenes, so edits to one do not show in
		// the other.
		scene_now_map = new HashMap<String, ZwaveSceneAllInfoData>(tmp_map);
		scene_old_map = new HashMap<String, ZwaveSceneAllInfoData>(tmp_map);

		listAdapter.count = sData_get.ZwaveSceneAllInfoData.size();
		footerProgressBarLayout.setVisibility(View.GONE);

		// A periodic pass updates the existing row views in place. A full load drops the cached
		// views and redraws the list.
		if(isPeriodUpdate)
		{
			isPeriodUpdate = false;
			updateTriggerTextAndImage();
		}else
		{
			trigger_image_map = new HashMap<String, ImageView>();
			trigger_text_map = new HashMap<String, TextView>();
			listAdapter.notifyDataSetChanged();			
		}
		shareData.updateNumberForDeviceRoomScene(3, scene_count);

		if(shareData.progressBar.isShowing()) shareData.progressBar.dismiss();	;
	}

    
	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]>
	{
		boolean cancelled = false;

		@Override
		protected void onPreExecute()
		{
			try
			{
				// Showing the dialog can fail once the window is gone, and those errors are only
				// logged so the request still runs.
				if(custom_dialog != null) if(!custom_dialog.isShowing()) custom_dialog.show();
			} catch (NullPointerException e) {
				Log.i("mCamView-ZwaveSenePage", e.toString());
			} catch (IllegalArgumentException e) {
				Log.i("mCamView-ZwaveSenePage", e.toString());
			} catch (WindowManager.BadTokenException e)
            {
            	Log.i("mCamView-ZwaveSenePage", e.toString());
            }
		}

		@Override
		protected byte[] doInBackground(String... params)
		{
			String camid = params[0];
			DatagramSocket sock = null;

			try {
				sock = new DatagramSocket();
				// After 10 seconds with no reply, receive throws, null is returned, and
				// onPostExecute shows the failure dialog.
				sock.setSoTimeout(10000);
            	
            	// The request is built in a shared static list, so the field order below is the
            	// wire order.
            	ByteArrayList.list = new ArrayList<Byte>();
            	// magic id
            	ByteArrayList.list.add((byte) 0xab);
            	ByteArrayList.list.add((byte) 0xcd);
            	//packet length
            	ByteArrayList.list.add((byte) 0x00);
            	ByteArrayList.list.add((byte) 0x00); //will be set later
            	//message format version
            	ByteArrayList.list.add((byte) 0x01);
            	//message type
            	ByteArrayList.list.add((byte) 0x58); //GSS_MSG_GET_ALL_SUPPORTED_TYPES_REQ
            	//transaction ID
            	ByteArrayList.list.add((byte) 0x01);
            	//destination ID
            	ByteArrayList.list.add((byte) 0x01);
            	//source ID
            	ByteArrayList.list.add((byte) 0x01);
            	//camera id
            	ByteArrayList.add(2, camid);
            	// username and password
            	ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);               	
            	//eof id
            	ByteArrayList.list.add((byte) 0xfe);
            	int pkt_len = ByteArrayList.list.size();
            	// Only the low length byte is set and the high byte stays 0, so the length, which
            	// excludes the 2 magic and 2 length bytes, must fit in one byte. For example, a
            	// 40-byte packet stores 36.
            	ByteArrayList.list.set(3, (byte) (pkt_len - 4));
            	byte[] msg = ByteArrayList.getByteArray();
            	try {
            		InetAddress addr = InetAddress.getByName("127.0.0.1");
            		int serverport = 6037;
            		DatagramPacket p = new DatagramPacket(msg, pkt_len, addr, serverport);

            		try {
            			sock.send(p);
            			// The whole 1514-byte buffer is returned, and parseReply relies on the
            			// length field inside it rather than the received size.
            			byte[] rxMsg = new byte[1514];
            			DatagramPacket rxPkt = new DatagramPacket(rxMsg, 1514);
            			sock.receive(rxPkt);
            			sock.close();
            			sock = null;
            			return rxMsg;
            		} catch (InterruptedIOException iioe) {
            			//socket timeout, no reply.
            			Log.i("mCamView-ZwaveSenePage", "sock.receive timeout!!!");
            		} catch (IOException ie) {
            			Log.e("mCamView-ZwaveSenePage", "IOException, ie = " + ie.toString());
            		}
            	} catch (UnknownHostException uhe) {
            		Log.e("mCamView-ZwaveSenePage", "UnknownHostException, uhe = " + uhe.toString());
            	}
            }catch (SocketException se) {
            	Log.e("mCamView-ZwaveSenePage", "SocketException = " + se.toString());
            } finally {
            	if(sock != null) sock.close();
            }
			return null;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg)
		{			
			// Once cancelled, a late reply is ignored and no dialog is shown.
			if(cancelled) return;

			if(rxMsg == null) {
				try {
					if(null != custom_dialog && custom_dialog.isShowing())
						custom_dialog.dismiss();
				} catch (NullPointerException ne) {
					Log.i("mCamView-ZwaveSenePage", ne.toString());
				} catch (IllegalArgumentException e) {
					Log.i("mCamView-ZwaveSenePage", e.toString());
				} catch (WindowManager.BadTokenException e)
	            {
	            	Log.i("mCamView-ZwaveSenePage", e.toString());
	            }
				MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error, R.string.get_settings_failed, false, R.string.ok,new DialogInterface.OnClickListener() {
                    @Override
    				public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
        			}
                });
				md.Show();		
			}else {
				int	failedReason = parseReply(rxMsg);				

				if(failedReason == 0) {

					// Credentials are kept on the camera data only after the device accepted them.
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					
					send_zwave_cmd(5,0);		
				} else {
					int errId;
					switch(failedReason) {
					case 26:
						errId = R.string.usernameerror;
						break;
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;
					default:
						errId = R.string.getsettings_get_Other_settings_failed;
						break;
					}
					Log.e("mCamView-ZwaveSenePage", "Faield reason = " + failedReason + ". errId = " + errId);
					// A user name error (26) reopens dialog 4 to let the user retry. Every other
					// failure closes the activity.
					if(failedReason == 26) {
						MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								onCreateDialog(4).show();
							}
						});						
						md.Show();
					}
					else{


						MsgDialog md = new MsgDialog(main_view.getContext(), R.string.error, errId, false, R.string.ok, new DialogInterface.OnClickListener()   {
	                        @Override
	        				public void onClick(DialogInterface dialog, int id) {
	                            getActivity().finish();
	            			}
	                    });					

						md.Show();
					}
				}
			}
		}

		/**
		 * Returns 0 on success, -1 for a bad magic id, -2 for a format version other than 1, -3
		 * for a reply type other than 0x59, or else the device's failed reason.
		 */
		int parseReply(byte[] pkt) 
		{
			int failedReason;
			if(pkt[0] == (byte) 0xab && pkt[1] == (byte) 0xcd)
			{
				if(1 != pkt[4])
				{
					Log.e("mCamView-ZwaveSenePage",
							String.format("message format version %d incorrect", pkt[4]));
					failedReason = -2;
				}else {
					int rep_op = Utility.toUnsigned(pkt[5]);
					if(0x59/*GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP*/ != rep_op)
					{
						Log.e("mCamView-ZwaveSenePage",
								String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
										pkt[5], 0x59));
						failedReason = -3;
					} else {
						failedReason = 1; //just not successful.
						byte responseCode = 1;  //just not successful.
						byte modelID = 0;
						int count = 6;
						// Reply body is a run of type-length-value items starting after the 6-byte
						// header (magic 2, length 2, version 1, type 1). The length is big-endian
						// in bytes 2 and 3, and only the first value byte of each item is read.
						int pkt_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

						while(count < pkt_len)
						{
							switch(pkt[count])
							{									
							case 0x0A: /*failed reason*/
								failedReason = pkt[count + 2];
								break;
							case 0x09:
								responseCode = pkt[count + 2];
								break;

							case 0x28: /*model id */
								modelID = pkt[count + 2]; 
								break;

							default:
								break;
							}//switch

							// Skip the type byte, the length byte and the value. For example, an
							// item at offset 6 with length 1 moves count to 9.
							count += Utility.toUnsigned(pkt[count + 1]) + 2;
						}//while
						Log.d("mCamView-ZwaveSenePage", "Parse done!");
						// A response code of 0 overrides any reason read from a 0x0A item.
						// Otherwise the result is 1 unless a 0x0A item supplied one.
						if(0 == responseCode) //success
						{
							Log.i("mCamView-ZwaveSenePage", String.format("Play success! modelID = %d", modelID));
							failedReason = 0; //success
						} else {
							Log.e("mCamView-ZwaveSenePage", String.format("admin responseCode = %d, failedReason = %d",
									responseCode, failedReason));
						}
					}
				}
			} else {
				Log.e("mCamView-ZwaveSenePage", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				failedReason = -1; //magic ID incorrect.
			}
			return failedReason;
		}
	}
	
}

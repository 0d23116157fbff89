/*
 * Runs as a background thread that receives UDP datagrams on port 6038 and keeps a shared list of
 * device states current. Datagrams whose byte 5 is 228 or 254 are decoded by
 * ZwaveParseDataForLiveVideo into one update record. isUpdateStatus matches that record by node id
 * and command class against the device list taken from ZwaveParseData and writes its values in,
 * using helper methods for the sensor classes. When anything is written, an UPDATE message is sent
 * to the Handler. closeListening stops the loop from another thread.
 */
package com.cydenex.utility;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;

public class ZWaveDevicesUpdateListener extends Thread
{
	private final String _TAG = "ZWaveUpdateListener";
	
	private DatagramSocket socket = null;
	private volatile boolean end = false;
	
    /**
     * The constructor assigns the list object held by ZwaveParseData, so writes made here change
     * that object's device entries directly.
     */
    ArrayList<ZwaveAllInfoData> zDataSet = new ArrayList<>();

	/**
	 * Holds only the record from the latest datagram, because parseUpdateData clears it before
	 * each add.
	 */
	private ArrayList<ZwaveParseDataForLiveVideo> updateZDataSet = new ArrayList<>();

	private final int LISTEN_PORT = 6038;
	
    private Handler mHandler;
    public final static int UPDATE = 5566;

	public ZWaveDevicesUpdateListener(Handler handler, ZwaveParseData zParseData)
	{
		mHandler = handler;
		zDataSet = zParseData.ZwaveAllInfoDataArray;
	}
	
	@Override
	public void run()
	{
		try
		{
			if( socket == null )
			{
				Log.e(_TAG, "Thread listen on " + LISTEN_PORT + " start!");
				// The socket is created unbound so that address reuse is set before bind.
				socket = new DatagramSocket(null);
				socket.setReuseAddress(true);
				socket.setBroadcast(false);
						
				socket.bind(new InetSocketAddress(LISTEN_PORT));
			}
				
			// One buffer serves every receive, so each datagram overwrites the previous one in
			// place.
			byte[] buf = new byte[1514];
			DatagramPacket packet;
			packet = new DatagramPacket(buf, buf.length);
			
			while(!end)
			{
				// Any exception from receive or from handling a datagram is logged, and the loop
				// goes on. After closeListening closes the socket, receive throws here, and the
				// loop then exits because end is true.
				try
				{
					socket.receive(packet);
					
					int broadcastType = Utility.toUnsigned(buf[5]);

					switch (broadcastType)
					{
						case 228:
						case 254:
						{
							parseUpdateData(buf);
							// The Handler is notified only when isUpdateStatus reports that it
							// wrote into a device entry.
							if(isUpdateStatus()){
								Log.e(_TAG, "UPDATE GO");
								Message msg = new Message();
								msg.what = UPDATE;
								mHandler.sendMessage(msg);
							}

						}
						break;
					}

				}
				catch( Exception e )
				{
					Log.e(_TAG, "socket close");
				}
			}
			
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		super.run();
	}

	/**
	 * For each pending record, finds every device with the same node_id and scans that device's
	 * status list for an entry with the same cmd_class, then copies the fields for that class.
	 * Each matching branch reassigns isUpdate, so the value returned comes from the last branch
	 * reached. Each break leaves only the status-list scan.
	 */
	private boolean isUpdateStatus(){
		boolean isUpdate = false;

		ZwaveParseDataForLiveVideo zDataforUpdate;

		for(Iterator<ZwaveParseDataForLiveVideo> it = updateZDataSet.iterator(); it.hasNext(); ){

			zDataforUpdate = it.next();

			for(Iterator<ZwaveAllInfoData> it2 = zDataSet.iterator(); it2.hasNext(); ){
				ZwaveAllInfoData zData = it2.next();
				if(zDataforUpdate.node_id == zData.node_id){

					int cmd_size = zData.cmd_Status_list.size();

					for (int i = 0; i < cmd_size; i++){
						if(zDataforUpdate.cmd_class == zData.cmd_Status_list.get(i).cmd_class){
							// Classes 113, 49 and 156 delegate to helpers that return false when
							// no sensor-kind flag matches, and the scan then moves on to the next
							// status entry.
							if(zDataforUpdate.cmd_class == 113){
								isUpdate = updateForNotification(zDataforUpdate, zData.cmd_Status_list.get(i));
								if(isUpdate)break;
							}else if(zDataforUpdate.cmd_class == 91){
								zData.cmd_Status_list.get(i).live_str = zDataforUpdate.live_str;
								isUpdate = true;
								break;
							}else if(zDataforUpdate.cmd_class == 96){
								zData.cmd_Status_list.get(i).cmd_multi_status = zDataforUpdate.cmd_on_off_status;

								// cmd_on_off_status serves as a 1-based index, so a value of 2
								// copies element 1 of both arrays. A value of 0, or one past the
								// array length, throws, and the receive loop catches it, dropping
								// that datagram.
								zData.multi_status[zDataforUpdate.cmd_on_off_status - 1] = zDataforUpdate.multi_status[zDataforUpdate.cmd_on_off_status - 1];
								zData.multi_level_status[zDataforUpdate.cmd_on_off_status - 1] = zDataforUpdate.multi_level_status[zDataforUpdate.cmd_on_off_status - 1];

								zData.cmd_Status_list.get(i).live_str = zDataforUpdate.live_str;
								zData.cmd_Status_list.get(i).scale_str = zDataforUpdate.scale_str;
								isUpdate = true;
								break;
							}else if(zDataforUpdate.cmd_class == 68){
								zData.fanPower = zDataforUpdate.fanPower;
								isUpdate = true;
								break;
							}else if(zDataforUpdate.cmd_class == 64){
								zData.airStatus = zDataforUpdate.airStatus;
								isUpdate = true;
								break;
							}else if(zDataforUpdate.cmd_class == 67){
								zData.temperature_str_Thermostat = zDataforUpdate.live_str;
								zData.temperature_scale_Thermostat = zDataforUpdate.scale_str;
								zData.cmd_Status_list.get(i).live_str = zDataforUpdate.live_str;
								zData.cmd_Status_list.get(i).scale_str = zDataforUpdate.scale_str;
								isUpdate = true;
								break;
							}else if(zDataforUpdate.cmd_class == 49){
								isUpdate = updateForSensorMultiLevel(zDataforUpdate, zData.cmd_Status_list.get(i));
								if(isUpdate)break;
							}else if(zDataforUpdate.cmd_class == 51){
									// A value above -1 marks a changed colour. Only the first such
									// of red, blue and green is copied, and the branch reports an
									// update even when none is.
									if(zDataforUpdate.is_Red > -1){
										zData.is_Red = zDataforUpdate.is_Red;
									}else if(zDataforUpdate.is_Blue > -1){
										zData.is_Blue = zDataforUpdate.is_Blue;
									}else if(zDataforUpdate.is_Green > -1){
										zData.is_Green = zDataforUpdate.is_Green;
									}
									isUpdate = true;
									break;

							}else if(zDataforUpdate.cmd_class == 156){
								isUpdate = updateForSensorAlarm(zDataforUpdate, zData.cmd_Status_list.get(i));
								if(isUpdate)break;
							}else{
								zData.colorful_power_on_off_status = zDataforUpdate.cmd_on_off_status;
								zData.cmd_Status_list.get(i).cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
								zData.cmd_Status_list.get(i).live_str = zDataforUpdate.live_str;
								zData.cmd_Status_list.get(i).scale_str = zDataforUpdate.scale_str;
								isUpdate = true;
								break;
							}
						}else if(zDataforUpdate.cmd_class == 0){
							zData.multi_channel_name.put(zDataforUpdate.cmd, zDataforUpdate.live_str);
							isUpdate = true;
							break;
						}

					}

				}

			}
		}

		return isUpdate;
	}

	/**
	 * Copies the on/off status for the first sensor kind, in the order checked, that both the
	 * update and the entry support. Returns false when they share none.
	 */
	private boolean updateForNotification(ZwaveParseDataForLiveVideo zDataforUpdate, ZwaveAllInfoData.CmdStatus cmdStatus){
		boolean isUpdate = true;

		if(zDataforUpdate.support_motion == 1 && cmdStatus.support_motion == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_window_door == 1 && cmdStatus.support_window_door == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_tamper == 1 && cmdStatus.support_tamper == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_panic == 1 && cmdStatus.support_panic == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_water == 1 && cmdStatus.support_water == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_intrusion == 1 && cmdStatus.support_intrusion == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_smoke == 1 && cmdStatus.support_smoke == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else
			isUpdate = false;

		return isUpdate;
	}

	private boolean updateForSensorAlarm(ZwaveParseDataForLiveVideo zDataforUpdate, ZwaveAllInfoData.CmdStatus cmdStatus){
		boolean isUpdate = true;

		if(zDataforUpdate.support_smoke == 1 && cmdStatus.support_smoke == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_co2 == 1 && cmdStatus.support_co2 == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_heat == 1 && cmdStatus.support_heat == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_water == 1 && cmdStatus.support_water == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else if(zDataforUpdate.support_water == 1 && cmdStatus.support_water == 1){
			cmdStatus.cmd_on_off_status = zDataforUpdate.cmd_on_off_status;
		}else
			isUpdate = false;

		return isUpdate;
	}

	/**
	 * Copies the value text and scale for the first sensor kind both sides support. A generic
	 * multilevel sensor also needs its first two parameters to match, but it returns true even
	 * when they differ and nothing is copied.
	 */
	private boolean updateForSensorMultiLevel(ZwaveParseDataForLiveVideo zDataforUpdate, ZwaveAllInfoData.CmdStatus cmdStatus){
		boolean isUpdate = true;
		if(zDataforUpdate.support_temperature == 1 && cmdStatus.support_temperature == 1){
			cmdStatus.live_str = zDataforUpdate.live_str;
			cmdStatus.scale_str = zDataforUpdate.scale_str;
		}else if(zDataforUpdate.support_luminance == 1 && cmdStatus.support_luminance == 1){
			cmdStatus.live_str = zDataforUpdate.live_str;
			cmdStatus.scale_str = zDataforUpdate.scale_str;
		}else if(zDataforUpdate.support_humidity == 1 && cmdStatus.support_humidity == 1){
			cmdStatus.live_str = zDataforUpdate.live_str;
			cmdStatus.scale_str = zDataforUpdate.scale_str;
		}else if(zDataforUpdate.support_ch4 == 1 && cmdStatus.support_ch4 == 1){
			cmdStatus.live_str = zDataforUpdate.live_str;
			cmdStatus.scale_str = zDataforUpdate.scale_str;
		}else if((zDataforUpdate.support_multilevel_sensor == 1) && (cmdStatus.support_multilevel_sensor == 1)){
			if((zDataforUpdate.parameters[0] == cmdStatus.parameters[0]) && (zDataforUpdate.parameters[1] == cmdStatus.parameters[1])){
				cmdStatus.live_str = zDataforUpdate.live_str;
			}
		}else
			isUpdate = false;
		
		return isUpdate;
	}
	
	/**
	 * The result of Parse is not checked, and its zd_live record becomes the only pending update.
	 */
	private void parseUpdateData(byte[] pkt){
		ZwaveParseDataForLiveVideo zDataParsed = new ZwaveParseDataForLiveVideo();
		zDataParsed.Parse(pkt);
		updateZDataSet.clear();
		updateZDataSet.add(zDataParsed.zd_live);


	}

	/**
	 * Called from another thread. The volatile end flag lets the loop see the stop, and closing
	 * the socket unblocks a waiting receive.
	 */
	public void closeListening()
	{
		end = true;
		if( socket != null ) socket.close();
	}

}

package com.cydenex.mCamView2;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cydenex.redux.client.BaseListActivity;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;

public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener{
	Bundle bundle;
	CameraData cd;
	ZwaveShareData shareData = ZwaveShareData.instance();
	int send_zwave_type;
	
	boolean is_click_button = false;
	
	ZwaveParseData old_zData_get, zData_get;
	ZwaveRoomInfoData zRoomData_get;
	int room_count;
 	ZwaveRoomInfoData temp_rd;
	
	boolean is_first_temp;
	boolean is_first_cam;
	boolean is_first_lum;
	boolean is_first_hum;
	
	boolean is_save_change_finish = false;
	
	public static int zwave_room_start = 0;
	
	boolean[] multi_status;
	
	boolean is_wait_progress_btn = false;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	ImageView currentProgressBtn = null;
	
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	
	int thermostatSetpointValue;
	
	Handler handler;
	
	boolean thread_done = false;
	
	int failed_original_data_value = 0;
	
	boolean do_parse = false;
	
	ClearableEditText room_name;
	boolean button_parse_done;
	CustomProgressDialog custom_dialog;
	
	int currentNewAirStatus;
	int currentNewSetTemperature;
	int currentNewFanPower;
	
	int now_room_id;
	int[] set_node_data;
	
	/**
	 * Sends one Z-Wave request and handles the reply in onPostExecute on the UI thread. How the
	 * reply is applied depends on send_zwave_type, which must be set before execute.
	 */
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {

		protected byte[] doInBackground(String... zwave_data_uid_chipher) {
			byte[] rxMsg = null;
			return rxMsg;
		}

		protected void onPostExecute(byte[] rxMsg) {
			if (rxMsg == null) {
				try {
					if (custom_dialog != null)
					 if(custom_dialog.isShowing())
					 {
						 custom_dialog.dismiss();
						 selete_show_dialog_type(send_zwave_type);
					 }
				
				} catch (NullPointerException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString());
				} catch (IllegalArgumentException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveRoomSettingsPage", e.toString());
				}
				
				// Type 6 only reads node status, so it has nothing to roll back. Any other type
				// restores the entry's earlier value, drops the pending resend and re-enables the
				// buttons.
				if(6 != send_zwave_type)
				{
					currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
					resend_cmd_data = null;
					handler_button.sendEmptyMessage(1);
					thread_done = true;
					selete_show_dialog_type(send_zwave_type);
				}
			} else {
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) // success
				{
					// Cancels delayed sends still queued on this handler so they cannot run after
					// the reply.
					if (handler != null)
						handler.removeCallbacksAndMessages(null);
					switch (send_zwave_type) {
					case 4:
					case 11:
					case 12:
					case 30:
					case 31:
					case 32:
					case 33:
					case 43:
					case 225:
					case 995:
					case 999:
						if(995 == send_zwave_type)
						{
							currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).live_str = String.valueOf(thermostatSetpointValue);
						}
						else if(999 == send_zwave_type)
						{
							currentZwaveAllInfoData.airStatus = currentNewAirStatus;
							currentZwaveAllInfoData.fanPower = currentNewFanPower;
							currentZwaveAllInfoData.temperature_str_Thermostat = String.valueOf(currentNewSetTemperature);
						}
						
						
						if (11 == send_zwave_type ||
							12 == send_zwave_type) 
						{
							// Type 12 zeroes every multilevel-switch entry first, so only the
							// chosen entry keeps the value from set_node_data[8].
							if(12 == send_zwave_type)
							{
								for(int i=0;i<currentZwaveAllInfoData.cmd_Status_list.size();i++)
								{
									if(1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_multilevel_switch)
									{
										currentZwaveAllInfoData.cmd_Status_list.get(i).cmd_on_off_status = 0;
									}
								}
							}
							currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
						}
						else if(43 == send_zwave_type)
						{
							 // Type 43 sets the chosen entry and every multilevel-switch entry to
							 // 99.
							 currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 99;
							 for(int i=0;i<currentZwaveAllInfoData.cmd_Status_list.size();i++)
							 {
								 if(1 == currentZwaveAllInfoData.cmd_Status_list.get(i).support_multilevel_switch)
								 {
									 currentZwaveAllInfoData.cmd_Status_list.get(i).cmd_on_off_status = 99;
								 }
							 }
						}
						else if(225 ==send_zwave_type)
						{
							currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 1;
						}
						else
						{
							int zwave_switch_on_off_data= 0;
							if(30 == send_zwave_type)
							{
								// A value above 128 loses its 128 bit, and the rest is an endpoint
								// bit mask where bit i maps to multi_status[i]. For example, 133
								// gives 5, binary 101, which switches on endpoints 0 and 2.
								if(set_node_data[9]>128)
								{
									zwave_switch_on_off_data = set_node_data[9] - 128;
								}
								else
								{
									zwave_switch_on_off_data =set_node_data[9];
								}
								if(zwave_switch_on_off_data>0)
								{
									// Only the lowest isMulti bits are read; higher bits are
									// ignored.
									for(int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++)
									{	
										if(zwave_switch_on_off_data%2 == 1)
										{
											currentZwaveAllInfoData.multi_status[ab] = true;
										}
										
										zwave_switch_on_off_data = zwave_switch_on_off_data/2;
									}	
								}
								
								
								
							}
							else if(31 == send_zwave_type)
							{
								// Type 31 uses the same mask but switches the marked endpoints
								// off.
								if(set_node_data[9]>128)
								{
									zwave_switch_on_off_data = set_node_data[9] - 128;
								}
								else
								{
									zwave_switch_on_off_data =set_node_data[9];
								}
								if(zwave_switch_on_off_data>0)
								{
									for(int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++)
									{	
										if(zwave_switch_on_off_data%2 == 1)
										{
											currentZwaveAllInfoData.multi_status[ab] = false;
										}
										
										zwave_switch_on_off_data = zwave_switch_on_off_data/2;
									}	
								}
							}
							else if(32 == send_zwave_type)
							{
								// Type 32 carries two masks: byte 9 switches endpoints on, then
								// byte 22 switches them off. A bit set in both therefore ends up
								// false. A result of zero or less leaves all endpoints unchanged.
								zwave_switch_on_off_data =set_node_data[9]-128;
								if(zwave_switch_on_off_data>0)
								{
									for(int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++)
									{	
										if(zwave_switch_on_off_data%2 == 1)
										{
											currentZwaveAllInfoData.multi_status[ab] = true;
										}
										
										zwave_switch_on_off_data = zwave_switch_on_off_data/2;
									}	
								}
								zwave_switch_on_off_data =set_node_data[22]-128;
								if(zwave_switch_on_off_data>0)
								{
									for(int ab=0; ab<currentZwaveAllInfoData.isMulti; ab++)
									{	
										if(zwave_switch_on_off_data%2 == 1)
										{
											currentZwaveAllInfoData.multi_status[ab] = false;
										}
										
										zwave_switch_on_off_data = zwave_switch_on_off_data/2;
									}	
								}
							}
							
							
						}
						// After a button press with a resend pending, query that node (type 6) to
						// refresh its state. Otherwise re-enable the buttons. Without a button
						// press, reload the whole device list (type 5).
						if (is_click_button ) {
							Log.i("Qoo", "resend_cmd_data = " + resend_cmd_data);
 
							if(null != resend_cmd_data)
							{
								send_zwave_cmd(6,
										currentZwaveAllInfoData.node_id, 0, 0, 0, 0);
							}
							else
							{
								handler_button.sendEmptyMessage(1);
								thread_done = true;
							}
							is_click_button = false;

						} else
							send_zwave_cmd(5, 0, 0, 0,
									0, 0, 0, 0, 0, 0);
						break;
					// The reply is parsed twice so zData_get and old_zData_get hold separate
					// lists. old_zData_get is the one published to shareData.deviceData.
					case 5:
						zData_get = new ZwaveParseData();
						zData_get.Parse(rxMsg);
						old_zData_get = new ZwaveParseData();
						old_zData_get.Parse(rxMsg);
						shareData.deviceData = old_zData_get;
						// Type 51 fetches the rest of the device list and continues in case 51.
						send_zwave_cmd(51, 0, 0, 0,
								0, 0, 0, 0, 0, 0);
						break;
					case 6:
						Parse_zwave_single_data(rxMsg);
						try {
							if (custom_dialog != null)
								if (custom_dialog.isShowing()) {
									custom_dialog.dismiss();
								}
						} catch (NullPointerException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						}
						// Re-enables the buttons only if no further resend was started and a
						// button is waiting.
						if(!reSendCmd(false) && is_wait_progress_btn)
						{
							handler_button.sendEmptyMessage(1);
						}
						break;
					// After 500 ms, reload the room list (type 19) so the UI shows the change. The
					// dialog stays up until case 19 dismisses it.
					case 13: 
					case 14:
					case 17:
						try {
							if (custom_dialog != null)
							 if(!custom_dialog.isShowing())
							 {
								 custom_dialog.show();
							 }
						
						} catch (NullPointerException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						}
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								send_zwave_cmd(
										19, 0,
										0, 0, 0, 0, 0, 0, 0, 0);
							}
						}, 500);
						
						break;
					case 15:
					case 16:
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								send_zwave_cmd(
										19, 0,
										now_room_id, 0, 0, 0, 0, 0, 0, 0);
							}
						}, 100);
						// Tells ZwaveInfoList that settings changed, so it can refresh.
						ZwaveInfoList.is_change_settings = true;
						break;
					case 18:
					case 21:
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {

								send_zwave_cmd(
										19, 0,
										0, 0, 0, 0, 0, 0, 0, 0);
							}
						}, 100);
						break;
					case 19:
						zRoomData_get = new ZwaveRoomInfoData();
						zRoomData_get.Parse(rxMsg);
						
						int zRoomCount = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
						for (int a = 0; a < zRoomCount; a++) {
							if(null != zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name)
							{
								// Only the first room named "unassigned" (any case) is renamed to
								// the localized string.
								if(zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name.equalsIgnoreCase("unassigned"))
								{
									zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name = getResources().getString(R.string.unassigned);
									break;
								}
							}
						}
						
						// Read before the rotation below, which does not change the size.
						room_count = zRoomData_get.ZwaveRoomAllInfoDataArray
								.size();

						// Moves the first room to the end of the list. This needs at least one
						// room, because get(0) throws on an empty list.
						temp_rd = zRoomData_get.ZwaveRoomAllInfoDataArray.get(0);
						zRoomData_get.ZwaveRoomAllInfoDataArray.remove(0);
						zRoomData_get.ZwaveRoomAllInfoDataArray.add(temp_rd);
						temp_rd = zRoomData_get;

						is_first_cam = false;

						is_first_temp = false;

						is_first_lum = false;

						is_first_hum = false;

						create_UI(old_zData_get);

						shareData.roomData = zRoomData_get;
						shareData.updateNumberForDeviceRoomScene(2, room_count);
						try {
							if (custom_dialog != null)
							 if(custom_dialog.isShowing())
							 {
								 custom_dialog.dismiss();
							 }
						
						} catch (NullPointerException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveRoomSettingsPage", e.toString());
						}
						
						// Once the save has finished, return RESULT_OK with the camera data, clear
						// zwave_room_start and close the page.
						if (is_save_change_finish) {
							bundle = new Bundle();

							shareData.roomData = zRoomData_get;

							bundle.putSerializable("CameraData", cd);

							Intent zw_intent = new Intent();
							zw_intent.putExtras(bundle);
							setResult(RESULT_OK, zw_intent);

							ZwaveRoomSettingsPage.zwave_room_start = 0;

							shareData.deviceData = old_zData_get;
							finish();
						}

						break;
					case 51:
						ZwaveParseData zDataSecond = new ZwaveParseData();
						zDataSecond.Parse(rxMsg);
						
						// Appends the second page to both copies and recomputes node_count. An
						// empty page leaves both unchanged.
						if (zDataSecond.ZwaveAllInfoDataArray.size() > 0) {

							zData_get.ZwaveAllInfoDataArray
									.addAll(zDataSecond.ZwaveAllInfoDataArray);
							
							zData_get.node_count = zData_get.ZwaveAllInfoDataArray
									.size();
							
							old_zData_get.ZwaveAllInfoDataArray
									.addAll(zDataSecond.ZwaveAllInfoDataArray);

							old_zData_get.node_count = old_zData_get.ZwaveAllInfoDataArray
									.size();
						}
						// Starts periodic updates only after the full device list is loaded.
						startUpdateHandler();

						shareData
								.updateNumberForDeviceRoomScene(1,
										zData_get.ZwaveAllInfoDataArray
												.size());

						create_UI(old_zData_get);

						break;
						
					default:
						break;
					}
				} else {

					try {
						if (custom_dialog != null)
							if (custom_dialog.isShowing()) {
								custom_dialog.dismiss();
							}
					} catch (NullPointerException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					} catch (IllegalArgumentException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					}
					
					
					try
					{
						selete_show_dialog_type(send_zwave_type, failedReason);
						currentProgressBtn.setVisibility(View.GONE);
						is_wait_progress_btn = false;
						thread_done = false;
						do_parse = false;
						button_parse_done = false;
					}
					catch(IllegalStateException e)
					{
						
					}
				}
				// Type 6 calls reSendCmd(true) after every reply that is not null, whether it
				// succeeded or failed. On success it has already called reSendCmd(false) in case
				// 6.
				if(6 == send_zwave_type)
				{
					reSendCmd(true);
				}
				
			}
		}

	}

}

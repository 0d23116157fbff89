package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveShareData;
import java.util.ArrayList;

/**
 * Fragment that lists Z-Wave devices and rooms, and turns each command reply into list, dialog and
 * button updates.
 */
public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener {

	LinearLayout footerProgressBarLayout;
	Handler handler;

	CustomProgressDialog load_dialog;

	public ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;

	int send_zwave_type;
	int[] send_cmd_data;
	int[] set_node_data;
	boolean[] multi_status;

	int thermostatSetpointValue;
	int currentNewAirStatus, currentNewFanPower, currentNewSetTemperature;

	String single_data_node_name;
	int single_data_node_name_have_data;

	private boolean isVisibleToUser;
	ListAdapter listAdapter = new ListAdapter();
	ZwaveShareData shareData = ZwaveShareData.instance();
	public static View view;
	CustomProgressDialog custom_dialog;

	boolean button_parse_done;
	boolean is_wait_progress_btn = false;

	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	boolean thread_done = false;
	int failed_original_data_value = 0;
	boolean do_parse = false;
	boolean is_click_button = false;
	boolean is_have_clicked_button = false;
	boolean dialogShowing = false;

	private boolean isForceRemoveMode = false;

	/**
	 * Runs on the UI thread with the raw reply bytes. A null reply is treated as no answer;
	 * otherwise parseReply decides between success and a failure reason.
	 */
	public class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// Once the fragment is detached, getResources, getString and the dialogs would throw,
			// so the whole result is dropped.
			if (ZwaveInfoList.this.isAdded()) {

				if (handler != null) {
					// Cancels any delayed send_zwave_cmd(5) queued below so it cannot run after
					// this reply has arrived.
					handler.removeCallbacksAndMessages(null);
				}
				if (rxMsg == null) {

					try {
						if (custom_dialog != null && custom_dialog.isShowing()) {
							custom_dialog.dismiss();
							try {
								// With no reply, types 0 and 1 show dialog kind 3 and every other
								// type shows kind 0.
								if (send_zwave_type == 0 || send_zwave_type == 1) {
									selete_show_dialog_type(send_zwave_type, 3);
								} else {
									selete_show_dialog_type(send_zwave_type, 0);
								}
							} catch (IllegalStateException e) {
								Log.i("Qoo", "IllegalStateException");
							}
						}

						if (ZwaveInfoList.this.isVisibleToUser) {
							if (send_zwave_type == 5 || send_zwave_type == 51) {
								// A failed list fetch (5 or 51) falls back to the device data
								// already held in shareData.
								zData_get = shareData.deviceData;
							}

							// on failure, restore the value shown before the command
							if ((6 != send_zwave_type) && (5 != send_zwave_type) && (51 != send_zwave_type)) {
								currentZwaveAllInfoData.cmd_Status_list
										.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
								// Clearing resend_cmd_data means a later success on this path
								// releases the button instead of sending cmd 6.
								resend_cmd_data = null;
								handler_button.sendEmptyMessage(1);
								thread_done = true;
								selete_show_dialog_type(send_zwave_type, 0);
							}
						}
					} catch (NullPointerException e) {
						Log.i("ZwaveInfoList", e.toString());
					} catch (IllegalArgumentException e) {
						Log.i("ZwaveInfoList", e.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i("ZwaveInfoList", e.toString());
					}
				} else {
					// parse reply byte
					int failedReason = parseReply(rxMsg);
					if (failedReason == 0) {
						try {
							if (custom_dialog != null && custom_dialog.isShowing()) {
								custom_dialog.dismiss();
								dialogShowing = false;
							}
						} catch (NullPointerException e) {
							Log.i("ZwaveInfoList", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveInfoList", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveInfoList", e.toString());
						}
						switch (send_zwave_type) {

							case 0:
								if (handler != null) {
									handler.removeCallbacksAndMessages(null);
								}
								try {
									if (custom_dialog != null && custom_dialog.isShowing()) {
										custom_dialog.dismiss();
									}
								} catch (NullPointerException e) {
									Log.i("ZwaveInfoList", e.toString());
								} catch (IllegalArgumentException e) {
									Log.i("ZwaveInfoList", e.toString());
								} catch (WindowManager.BadTokenException e) {
									Log.i("ZwaveInfoList", e.toString());
								}

                                boolean isAdd = true;
								Parse_zwave_single_data(rxMsg);

								if (NewHomeListPage.Debug_only) {
									Log.i("Qoo", "single_data_node_name" + single_data_node_name);
								}

								// A non-zero flag from Parse_zwave_single_data shows the node-name
								// alarm instead of dialog 0.
								if (single_data_node_name_have_data != 0) {
                                    isAdd = false;
                                    String title = getResources().getString(
											R.string.setting_node_name_alarm) + " "
                                            + single_data_node_name;

                                    new AlertDialogiOSLike(view.getContext())
                                            .setTitle(title).setPositiveButton(
                                            R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {

                                                }
                                            }).show();
                                }

								// Showing a dialog on a finishing activity raises
								// BadTokenException.
								if (!getActivity().isFinishing() && isAdd) {
									onCreateDialog(0).show();
								}
								break;

							case 1:
							case 2:
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                }
                                try {
                                    if (custom_dialog != null
                                            && custom_dialog.isShowing()) {
                                        custom_dialog.dismiss();
                                    }
                                } catch (NullPointerException e) {
                                    Log.i("ZwaveInfoList", e.toString());
                                } catch (IllegalArgumentException e) {
                                    Log.i("ZwaveInfoList", e.toString());
                                } catch (WindowManager.BadTokenException e) {
                                    Log.i("ZwaveInfoList", e.toString());
                                }
                                // A successful type 1 or 2 is followed by a full list refresh.
                                send_zwave_cmd(5);
								break;

							case 4:
							case 11://on/off
							case 12://Remove
							case 13:
							case 14:
							case 30://Multi on
							case 31://Multi off
							case 32://Multi on off
							case 33:
							case 995: // Thermostat Setpoint
							case 999:
								if (send_zwave_type == 11) {
									// The status is written at once so the row shows the new state
									// before any refresh.
									currentZwaveAllInfoData.cmd_Status_list
											.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
								} else if (send_zwave_type == 12) {

                                    // In force-remove mode the row status is left alone and only
                                    // the mode and loading dialog change.
                                    if (isForceRemoveMode) {
                                        changeForceRemoveState();
                                        if (load_dialog.isShowing()) {
                                            load_dialog.dismiss();
                                        }
                                    } else {
                                        currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
                                    }

                                } else if (send_zwave_type == 13) {
									currentZwaveAllInfoData.cmd_Status_list
											.get(resend_cmd_data_position).cmd_on_off_status = 99;
								} else if (send_zwave_type == 14) {
									currentZwaveAllInfoData.cmd_Status_list
											.get(resend_cmd_data_position).cmd_on_off_status = 1;
								} else if (send_zwave_type == 30) {
									int set_Multi_ch = 0;
									// Anything above 128 has 128 subtracted, and the rest is read
									// as a channel bitmask where bit ab is channel ab. Example:
									// 133 becomes 5 (binary 101), so channels 0 and 2 are
									// switched.
									if (send_cmd_data[9] > 128) {
										set_Multi_ch = send_cmd_data[9] - 128;
									} else {
										set_Multi_ch = send_cmd_data[9];
									}

									if (set_Multi_ch > 0) {
										// Only the first isMulti bits are read; higher bits are
										// ignored.
										for (int ab = 0; ab < currentZwaveAllInfoData.isMulti; ab++) {
											if (set_Multi_ch % 2 == 1) {
												currentZwaveAllInfoData.multi_status[ab] = true;
											}
											set_Multi_ch = set_Multi_ch / 2;
										}
									}
								} else if (send_zwave_type == 31) {
									int set_Multi_ch = 0;
									if (send_cmd_data[9] > 128) {
										set_Multi_ch = send_cmd_data[9] - 128;
									} else {
										set_Multi_ch = send_cmd_data[9];
									}

									if (set_Multi_ch > 0) {

										for (int ab = 0; ab < currentZwaveAllInfoData.isMulti; ab++) {
											if (set_Multi_ch % 2 == 1) {
												currentZwaveAllInfoData.multi_status[ab] = false;
											}
											set_Multi_ch = set_Multi_ch / 2;
										}
									}
								} else if (send_zwave_type == 32) {
									int set_Multi_ch = 0;
									// Byte 9 holds the channels to switch on and byte 22 the
									// channels to switch off. 128 is always subtracted here, and a
									// result of 0 or less changes nothing.
									set_Multi_ch = send_cmd_data[9] - 128;

									if (set_Multi_ch > 0) {

										for (int ab = 0; ab < currentZwaveAllInfoData.isMulti; ab++) {
											if (set_Multi_ch % 2 == 1) {
												currentZwaveAllInfoData.multi_status[ab] = true;
											}
											set_Multi_ch = set_Multi_ch / 2;
										}
									}

									// The off mask is applied after the on mask, so a channel
									// present in both ends up false.
									set_Multi_ch = send_cmd_data[22] - 128;

									if (set_Multi_ch > 0) {

										for (int ab = 0; ab < currentZwaveAllInfoData.isMulti; ab++) {
											if (set_Multi_ch % 2 == 1) {
												currentZwaveAllInfoData.multi_status[ab] = false;
											}
											set_Multi_ch = set_Multi_ch / 2;
										}
									}
								}

								if (send_zwave_type == 995) { // Thermostat Settings
									// 995 shows the requested setpoint as the live value, and 999
									// copies the pending air settings.
									currentZwaveAllInfoData.cmd_Status_list.get(resend_cmd_data_position).live_str = String.valueOf(thermostatSetpointValue);
								}else if(send_zwave_type == 999) { // set air
                                    currentZwaveAllInfoData.airStatus = currentNewAirStatus;
                                    currentZwaveAllInfoData.fanPower = currentNewFanPower;
                                    currentZwaveAllInfoData.temperature_str_Thermostat = String.valueOf(currentNewSetTemperature);
                                }

								// After a button press, a pending resend re-reads this one node
								// with cmd 6. Otherwise the button is released here.
								if (is_click_button) {
									is_have_clicked_button = true;
									Log.i("Qoo", "resend_cmd_data = " + resend_cmd_data);
									if (resend_cmd_data != null) {
										Log.i("Qoo", "resend send cmd 6");
										send_zwave_cmd(6, currentZwaveAllInfoData.node_id, 0, 0, 0, 0);
									} else {
										handler_button.sendEmptyMessage(1);
										thread_done = true;
									}
								} else {
									try {
										if (custom_dialog != null) {
											custom_dialog
													.setMessage(getString(R.string.zwave_force_to_Waiting));
											if (false == custom_dialog.isShowing()) {
												custom_dialog.show();
											}
										}
									} catch (NullPointerException e) {
										Log.i("ZwaveInfoList", e.toString());
									} catch (IllegalArgumentException e) {
										Log.i("ZwaveInfoList", e.toString());
									} catch (WindowManager.BadTokenException e) {
										Log.i("ZwaveInfoList", e.toString());
									}
									handler = new Handler();
									final Runnable r = new Runnable() {
										public void run() {
											send_zwave_cmd(5);
										}
									};
									handler.postDelayed(r, 2000);
								}
								dialogShowing = false;
								break;
							case 5:

								// The device list arrives in two replies: 5 starts a fresh list
								// and then asks for 51.
								zData_get = new ZwaveParseData();
								zData_get.Parse(rxMsg);
								Log.e("william", "case 5 ="
										+ zData_get.ZwaveAllInfoDataArray.size());
								footerProgressBarLayout.setVisibility(View.GONE);
								send_zwave_cmd(51);

								break;
							case 6:

								Parse_zwave_single_data(rxMsg);

								try {
									if (custom_dialog != null
											&& custom_dialog.isShowing()) {
										custom_dialog.dismiss();
									}
								} catch (NullPointerException e) {
									Log.i("ZwaveInfoList", e.toString());
								} catch (IllegalArgumentException e) {
									Log.i("ZwaveInfoList", e.toString());
								} catch (WindowManager.BadTokenException e) {
									Log.i("ZwaveInfoList", e.toString());
								}

								// When reSendCmd(false) returns false and a button is still
								// waiting, the button is released.
								if (reSendCmd(false) == false && is_wait_progress_btn) {
									Log.i("Qoo", "cmd 6 wait progress");
									handler_button.sendEmptyMessage(1);
								}

								break;

							case 19://get room

								zRoomData_get = new ZwaveRoomInfoData();
								zRoomData_get.Parse(rxMsg);
								int zRoomCount = zRoomData_get.ZwaveRoomAllInfoDataArray
										.size();

								// Only the first room named "unassigned" (any case) gets the
								// localized name.
								for (int a = 0; a < zRoomCount; a++) {
									if (zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name != null &&
											zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name.equalsIgnoreCase("unassigned")) {
										zRoomData_get.ZwaveRoomAllInfoDataArray.get(a).room_name = getResources().getString(R.string.unassigned);
										break;
									}
								}

								listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
								shareData.roomData = zRoomData_get;
								listAdapter.notifyDataSetChanged();
								shareData.device_txt.setText(""
										+ zData_get.ZwaveAllInfoDataArray.size());

								break;
							case 51:

								ZwaveParseData zDataSecond = new ZwaveParseData();

								zDataSecond.Parse(rxMsg);

								if (zDataSecond.ZwaveAllInfoDataArray.size() > 0) {
									// The 51 entries are appended to the list built from the 5
									// reply, or to the shareData fallback. Without one of these,
									// zData_get is still null here.
									zData_get.ZwaveAllInfoDataArray.addAll(zDataSecond.ZwaveAllInfoDataArray);
								}

								Log.e("william", "case 51 ="
										+ zData_get.ZwaveAllInfoDataArray.size());

								// node_count is reset to the size of the merged list.
								zData_get.node_count = zData_get.ZwaveAllInfoDataArray.size();

								// Rooms are fetched only once; later refreshes reuse zRoomData_get
								// and update the adapter directly.
								if (zRoomData_get == null) {
									send_zwave_cmd(19);
								} else {
									listAdapter.count = zData_get.ZwaveAllInfoDataArray.size();
									listAdapter.notifyDataSetChanged();
									shareData.device_txt.setText(""
											+ zData_get.ZwaveAllInfoDataArray.size());
								}

								break;
							default:
								break;

						}
						if (load_dialog.isShowing())
							load_dialog.dismiss();
					} else {

						try {
							if (custom_dialog != null
									&& custom_dialog.isShowing()) {
								custom_dialog.dismiss();
							}
						} catch (NullPointerException e) {
							Log.i("ZwaveInfoList", e.toString());
						} catch (IllegalArgumentException e) {
							Log.i("ZwaveInfoList", e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i("ZwaveInfoList", e.toString());
						}
						try {
							// These flags are reset only if showing the failure dialog does not
							// throw.
							selete_show_dialog_type(send_zwave_type, failedReason);
							is_wait_progress_btn = false;
							thread_done = false;
							do_parse = false;
							button_parse_done = false;
						}catch (IllegalStateException e){

						}
					}
					// Every cmd 6 reply, whether it succeeded or failed, ends with
					// reSendCmd(true). On success, reSendCmd(false) has already run in case 6.
					if ((6 == send_zwave_type)) {
						reSendCmd(true);
					}
				}

			}

		}
	}
}

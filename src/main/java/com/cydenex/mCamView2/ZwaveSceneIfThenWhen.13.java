package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.cydenex.redux.client.BaseActivity;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveSceneAllInfoData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ZwaveSceneIfThenWhen extends BaseActivity {
	CameraData cd;
	CustomProgressDialog custom_dialog;
	String time_info;
	ZwaveSceneAllInfoData scene_single_data;
	ZwaveSceneAllInfoData scene_single_data_new;
	int weekday_flag_state_value;
	int schedule_method_value = 0;
	ArrayList<Button> logi_buttonList;
	String[] Admin_data = new String [2];

	private class LogicButtonClickListener implements View.OnClickListener {
		Button btn;//not use just for constructor
		ZwaveSceneAllInfoData.CmdStatus cmd_data;
		public LogicButtonClickListener(Button btn, ZwaveSceneAllInfoData.CmdStatus cmd_data) {
			this.btn=btn;
			this.cmd_data = cmd_data;
		}
		
		public void onClick(View v) {
			int s_count = scene_single_data_new.event_cmd_Status_list.size();
			// toggle the and/or flag of every condition and update the logic buttons
			if(cmd_data.and_or == 0){
				for(int s_posion=0; s_posion<s_count; s_posion++){
					ZwaveSceneAllInfoData.CmdStatus temp_cmd_data = scene_single_data_new.event_cmd_Status_list.get(s_posion);
					temp_cmd_data.and_or =1;
					scene_single_data_new.event_cmd_Status_list.set(s_posion, temp_cmd_data);
					// There is one logic button for each gap between conditions, so the last
					// condition has none. For example, 3 conditions have 2 buttons.
					if(s_posion<s_count-1){
					logi_buttonList.get(s_posion).setBackgroundResource(R.drawable.zwave_scene_and);
					}
				}
			} else{
				for(int s_posion=0; s_posion<s_count; s_posion++){
					ZwaveSceneAllInfoData.CmdStatus temp_cmd_data = scene_single_data_new.event_cmd_Status_list.get(s_posion);
					temp_cmd_data.and_or =0;
					scene_single_data_new.event_cmd_Status_list.set(s_posion, temp_cmd_data);
					if(s_posion<s_count-1){
					logi_buttonList.get(s_posion).setBackgroundResource(R.drawable.zwave_scene_or);
					}
				}
			}
		}
	}

	private class WhenButtonClickListener implements View.OnClickListener {
		Button btn;
		int position;

		public WhenButtonClickListener(Button btn, int position) {
			this.btn = btn;
			this.position = position;
		}

		public void onClick(View v) {
			// The schedule type is read from scene_single_data, but the values passed on come from
			// scene_single_data_new. Position 0 always opens the select-time screen.
			if (scene_single_data.schedule_method > 0) {// schedule
				if (position > 0) {
					Intent zwave_intent = new Intent();
					Bundle zwave_bundle = new Bundle();
					weekday_flag_state_value = scene_single_data_new.time_weekday_flag;
					schedule_method_value = scene_single_data_new.schedule_method;
					zwave_bundle.putSerializable("CameraData", cd);
					zwave_bundle.putSerializable("schedule_info", time_info);
					zwave_bundle.putInt("weekday_flag_state_value",
							weekday_flag_state_value);
					zwave_bundle.putInt("schedule_method_value",
							schedule_method_value);
					zwave_intent.putExtras(zwave_bundle);
					switch (schedule_method_value) {
					case 1:// Every day
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneEveryDay.class);
						break;
					case 2:// Every week
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneEveryWeek.class);
						break;
					case 4:// Fixed time
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneFixedTime.class);
						break;
					// Types 8 and 16 both open the select-time screen.
					case 8:// specific time
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneWhenSeletetime.class);
						break;
					case 16:// specific time
						zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
								ZwaveSceneWhenSeletetime.class);
						break;

					}
					// All three branches use request code 11.
					startActivityForResult(zwave_intent, 11);
				} else {
					Intent zwave_intent = new Intent();
					Bundle zwave_bundle = new Bundle();
					zwave_bundle.putSerializable("CameraData", cd);
					zwave_intent.putExtras(zwave_bundle);
					zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
							ZwaveSceneWhenSeletetime.class);
					startActivityForResult(zwave_intent, 11);
				}
			} else {
				Intent zwave_intent = new Intent();
				Bundle zwave_bundle = new Bundle();
				zwave_bundle.putSerializable("CameraData", cd);
				zwave_intent.putExtras(zwave_bundle);
				zwave_intent.setClass(ZwaveSceneIfThenWhen.this,
						ZwaveSceneWhenSeletetime.class);
				startActivityForResult(zwave_intent, 11);
			}
		}
	}

	/**
	 * This sends a 0x58 request to port 6037 on the loopback address and waits for one reply.
	 */
	private class GetOtherSettingsSupportinfoTask extends
			AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;

		@Override
		protected void onPreExecute() {
			try {
				// show and dismiss can throw if the activity window is gone, so these errors are
				// only logged.
				if (custom_dialog != null && !custom_dialog.isShowing())
					custom_dialog.show();
			} catch (NullPointerException e) {
				Log.i("ZwaveSceneIfThenWhen", e.toString());
			} catch (IllegalArgumentException e) {
				Log.i("ZwaveSceneIfThenWhen", e.toString());
			} catch (WindowManager.BadTokenException e) {
				Log.i("ZwaveSceneIfThenWhen", e.toString());
			}
		}

		@Override
		protected byte[] doInBackground(String... camids) {
			final String CAMID = camids[0];

			DatagramSocket sock = null;
			byte rxMsg[] = null;
			try {

				try {
					sock = new DatagramSocket();
					// After 10 seconds receive throws SocketTimeoutException, which the
					// InterruptedIOException handler catches.
					sock.setSoTimeout(10*1000);

					// The list is a static field shared by every user of ByteArrayList, so it is
					// reset before each request is built.
					ByteArrayList.list = new ArrayList<Byte>();
					ByteArrayList.list.add((byte) 0xAB);// 171
					ByteArrayList.list.add((byte) 0xCD);// 205
					ByteArrayList.list.add((byte) 0x00);// payload len
					ByteArrayList.list.add((byte) 0x00);
					ByteArrayList.list.add((byte) 1);// version
					ByteArrayList.list.add((byte) 0x58);// Message type
					ByteArrayList.list.add((byte) 1);
					ByteArrayList.list.add((byte) 1);
					ByteArrayList.list.add((byte) 1);

					ByteArrayList.add(2, CAMID);

					ByteArrayList.add(14,Admin_data[0]);
					ByteArrayList.add(15,Admin_data[1]);

					ByteArrayList.list.add((byte) 0xFE);

					int tx_length = ByteArrayList.list.size();
					// The length field leaves out the 4 header bytes, so a 30-byte message stores
					// 26. Only byte 3 is written and byte 2 stays 0. It must be computed after the
					// 0xFE terminator is appended so that byte is counted.
					ByteArrayList.list.set(3, (byte) (tx_length - 4));// exclude
																		// the
																		// first
																		// 4
																		// bytes

					byte[] txMsg = ByteArrayList.getByteArray();
					try {
						InetAddress addr = InetAddress.getByName("127.0.0.1");
						int get_port = 6037;
						DatagramPacket pkt = new DatagramPacket(txMsg,
								tx_length, addr, get_port);
						try {
							sock.send(pkt);
							byte[] buf = new byte[1514];
							DatagramPacket rxPkt = new DatagramPacket(buf,
									buf.length);
							sock.receive(rxPkt);
							// getData returns the whole 1514-byte buffer, not just the bytes
							// received, so parsing relies on the length field rather than the
							// packet size.
							rxMsg = rxPkt.getData();
						} catch (java.io.InterruptedIOException ie) {
							Log.i("ZwaveSceneIfThenWhen",
									"sock.receive timeout!!!");
							if (sock != null)
								sock.close();
							return null;
						} catch (IOException e) {
							Log.e("ZwaveSceneIfThenWhen",
									"IOException, ie = " + e.toString());
							if (sock != null)
								sock.close();
							return null;
						}
					} catch (UnknownHostException e) {
						Log.e("ZwaveSceneIfThenWhen",
								"UnknownHostException, uhe = " + e.toString());

						if (sock != null)
							sock.close();
						return null;
					}

				} catch (SocketException e) {
					Log.e("ZwaveSceneIfThenWhen",
							"SocketException = " + e.toString());
					return null;
				}
			} finally {
				// The handlers above may already have closed the socket, and closing it a second
				// time has no effect.
				if (sock != null)
					sock.close();
			}

			return rxMsg;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (cancelled)
				return;

			int failedReason;

			if (rxMsg == null) {
				try {
					if (custom_dialog != null && custom_dialog.isShowing())
						custom_dialog.dismiss();
				} catch (NullPointerException e) {
					Log.i("ZwaveSceneIfThenWhen", e.toString());
				} catch (IllegalArgumentException e) {
					Log.i("ZwaveSceneIfThenWhen", e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i("ZwaveSceneIfThenWhen", e.toString());
				}
				MsgDialog md = new com.cydenex.utility.MsgDialog(
						ZwaveSceneIfThenWhen.this, R.string.error,
						R.string.get_settings_failed, false, R.string.ok,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				md.Show();
				return;
			}

			failedReason = parseReply(rxMsg);
			if (failedReason != 0) {
				int errId;
				switch (failedReason) {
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
				}
				Log.e("ZwaveSceneIfThenWhen", "Faield reason = "
						+ failedReason + ". errId = " + errId);
				// Only reason 26 keeps the activity open, calling showDialog(0). Every other
				// failure, including the negative parse results, finishes the activity when OK is
				// pressed.
				if (failedReason == 26) {
					MsgDialog md = new com.cydenex.utility.MsgDialog(
							ZwaveSceneIfThenWhen.this, R.string.error, errId,
							false, R.string.ok,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									showDialog(0);
								}
							});
					md.Show();
				} else {
					MsgDialog md = new com.cydenex.utility.MsgDialog(
							ZwaveSceneIfThenWhen.this, R.string.error, errId,
							false, R.string.ok,
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									finish();
								}
							});
					md.Show();
				}
			} else {
				// The credentials are copied into cd only after a successful reply, before command
				// 25 is sent.
				cd.save_account = Admin_data[0];
				cd.save_password = Admin_data[1];
				send_zwave_cmd(25);
			}
		}

		int parseReply(byte[] rxMsg) {
			// These defaults mean a reply with no tag 9 counts as a failure, reported with reason
			// 1.
			byte responseCode = 1;
			byte modelID = 0;
			byte failReason = 1;
			int i;

			if (rxMsg[0] != (byte) 0xAB || rxMsg[1] != (byte) 0xCD) {
				Log.e("ZwaveSceneIfThenWhen",
						String.format(
								"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
								rxMsg[0], rxMsg[1]));
				return -1;
			}

			if (1 != rxMsg[4]) {
				Log.e("ZwaveSceneIfThenWhen",
						String.format("message format version %d incorrect",
								rxMsg[4]));
				return -2;
			}

			int rep_op = Utility.toUnsigned(rxMsg[5]);
			// The reply type checked is 89, one above the 0x58 (88) request type.
			if (89 != rep_op) {
				Log.e("ZwaveSceneIfThenWhen",
						String.format(
								"message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
								rxMsg[5], 89));
				return -3;
			}

			// Bytes 2 and 3 form a big-endian length, so 0x00 then 0x1A gives 26.
			int payloadLen = (Utility.toUnsigned(rxMsg[2]) << 8)
					+ Utility.toUnsigned(rxMsg[3]);
			// The reply is a run of tag, length, value entries from byte 6, and each step skips 2
			// plus the length byte. For example, tag 9 with length 1 at index 6 puts the next tag
			// at index 9. Tags 40, 10 and 9 read only the first value byte.
			for (i = 6; i < payloadLen; i = i + 2 + Utility.toUnsigned(rxMsg[i + 1])) {
				switch (rxMsg[i]) {
				case 40:
					modelID = rxMsg[i + 2];
					break;
				case 10:
					failReason = rxMsg[i + 2];
					break;
				case 9:
					responseCode = rxMsg[i + 2];
					break;
				default:
					break;
				}
			}
			Log.d("ZwaveSceneIfThenWhen", "Parse done!");

			if (responseCode == 0) {
				Log.i("ZwaveSceneIfThenWhen", String.format(
						"Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e("ZwaveSceneIfThenWhen", String.format(
						"admin responseCode = %d, failedReason = %d",
						responseCode, failReason));
				return failReason;
			}
		}
	}
}

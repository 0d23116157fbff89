package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ZwaveUnassignedRoomInfoList extends ListActivity implements
		AbsListView.OnScrollListener {
	CustomProgressDialog custom_dialog;
	CameraData cd;
	ListView list;
	
    MsgDialog md;

    String[] Admin_data = new String[2];
    

	boolean is_wait_progress_btn = false;
	int currentCmdDataPositon = 0;
	ZwaveAllInfoData currentZwaveAllInfoData = null;
	Button currentProgressBtn = null;
	Button currentListView = null;
	AnimationDrawable currentAnimationDrawable = null;

	int resend_cmd_Max_times = 0;
	int resend_cmd_data_position = 0;
	ZwaveAllInfoData.CmdStatus resend_cmd_data = null;
	SeekBar switch_seek_bar;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	Button muti_switch_porgressBtnButton = null;
	AnimationDrawable muti_switch_AnimationDrawable = null;

	int muti_switch_value;
	Long systime;

	int support_door_lock = -1;

	boolean is_click_button = false;

	/**
	 * Keeps one row's command entry and its buttons. A click copies them into the activity fields
	 * that later reply handling uses.
	 */
	public class SwitchButtonClickListener implements View.OnClickListener {
		ZwaveAllInfoData.CmdStatus cmd_data;
		Button btn;
		ZwaveAllInfoData z_Data;
		Button progress_btn;
		int cmd_data_position;

		public SwitchButtonClickListener() {
		}

		public SwitchButtonClickListener(ZwaveAllInfoData.CmdStatus cmd_data,
				Button btn, ZwaveAllInfoData z_Data, Button progress_btn,
				int cmd_data_position) {
			this.cmd_data = cmd_data;
			this.btn = btn;
			this.z_Data = z_Data;
			this.progress_btn = progress_btn;
			this.cmd_data_position = cmd_data_position;
		}

		@Override
		public void onClick(View v) {
			
			// Clicks are ignored while a progress animation is waiting for its reply.
			if(!is_wait_progress_btn)
			{
				is_click_button = true;
				
				currentZwaveAllInfoData = z_Data;
				currentProgressBtn = progress_btn;
				currentListView = btn;
				currentCmdDataPositon = resend_cmd_data_position = cmd_data_position;

				// Only curtain, class 98 and door lock entries keep a command for resending.
				// Others clear it so no older command is resent.
				if (cmd_data.support_curtain == 1 || cmd_data.cmd_class == 98
						|| cmd_data.support_door_lock == 1) {
					resend_cmd_data = cmd_data;
				} else
					resend_cmd_data = null;
	
				// Class 38 and colorful entries open the level dialog instead, so they get no
				// progress animation.
				if (cmd_data.cmd_class == 38
						|| cmd_data.support_colorful == 1) {
					/* No Progress button */
				} else {
					currentAnimationDrawable = (AnimationDrawable) progress_btn
							.getBackground();
					if (currentAnimationDrawable.isRunning() == false) {
						
						currentAnimationDrawable.start();
						progress_btn.setVisibility(Button.VISIBLE);
						
						systime = System.currentTimeMillis();
						is_wait_progress_btn = true;
						
					}
				}
	
				if (cmd_data.support_curtain == 1
						|| (cmd_data.support_switch == 1 && cmd_data.support_multilevel_switch == 1)
						|| cmd_data.support_colorful == 1) {
					muti_switch_porgressBtnButton = progress_btn;
					AnimationDrawable animation = (AnimationDrawable) progress_btn
							.getBackground();
					muti_switch_AnimationDrawable = animation;
					currentAnimationDrawable = animation;
	
					cmd_data_for_muti_switch = cmd_data;
					muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
	
					// A colorful device is driven through its multilevel switch entry
					if (cmd_data.support_colorful == 1) {
						// The loop does not break, so the last class 38 entry in the list wins. If
						// none is found, the clicked entry stays in use.
						for (int i = 0; i < currentZwaveAllInfoData.cmd_Status_list
								.size(); i++) {
							ZwaveAllInfoData.CmdStatus n_cmd_data = currentZwaveAllInfoData.cmd_Status_list
									.get(i);
							if (n_cmd_data.cmd_class == 38) {
								currentCmdDataPositon = resend_cmd_data_position = i;
								cmd_data_for_muti_switch = n_cmd_data;
								muti_switch_value = cmd_data_for_muti_switch.cmd_on_off_status;
								cmd_data_for_muti_switch.support_colorful = 1;
							}
						}
	
					}
					if (switch_seek_bar != null)
						switch_seek_bar.setProgress(muti_switch_value);
					onCreateDialog(10).show();
				} else if (cmd_data.support_alarm == 1
						&& cmd_data.isControllble == 1) {
					if (cmd_data.cmd_on_off_status > 0)
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					else
						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					Button_parse parser = new Button_parse();
					parser.start();
				} else if (cmd_data.support_switch == 1 && z_Data.alarm_switch) {
					if (cmd_data.cmd_on_off_status > 0)
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					else
						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
	
					Button_parse parser = new Button_parse();
					parser.start();
				} else if (cmd_data.support_switch == 1) {
					if (cmd_data.cmd_on_off_status > 0)
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					else
						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
	
					Button_parse parser = new Button_parse();
					parser.start();
	
				} else if (cmd_data.support_door_lock == 1
						&& cmd_data.isControllble == 1) {
					if (cmd_data.cmd_on_off_status > 0) {
						Log.i("Qoo", "Set Door unLock");
						send_zwave_cmd(12, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					} else {
						Log.i("Qoo", "Set Door Lock");
						send_zwave_cmd(11, z_Data.node_id, cmd_data.cmd_class,
								0, 0, 0);
					}
					Button_parse parser = new Button_parse();
					parser.start();
				}
				// Curtains and door locks allow 10 resends, and all other devices allow 5.
				if (cmd_data.support_curtain == 1
						|| cmd_data.support_door_lock == 1)
					resend_cmd_Max_times = 10;
				else
					resend_cmd_Max_times = 5;
			}
		}

	}

	private class GetOtherSettingsSupportinfoTask extends
			AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;

		@Override
		protected void onPreExecute() {
			// The dialog may be shown after the window has gone, so these exceptions are logged
			// instead of thrown.
			try {
				if (custom_dialog != null) {
					custom_dialog.setMessage(getString(R.string.get_settings));
					if (!custom_dialog.isShowing())
						custom_dialog.show();
				}
			} catch (final NullPointerException e) {
				Log.i("UnassignedRoomList", e.toString());
			} catch (final IllegalArgumentException e) {
				Log.i("UnassignedRoomList", e.toString());
			} catch (final WindowManager.BadTokenException e) {
				Log.i("UnassignedRoomList", e.toString());
			}
		}

		protected byte[] doInBackground(String... param) {
			DatagramSocket sock = null;
			String camid = param[0];
			try {
				sock = new DatagramSocket();
				/* Set timeout value at 10000ms. */
				sock.setSoTimeout(10000);
				// The packet is built in the shared ByteArrayList.list, which is replaced here so
				// nothing from an earlier packet remains.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x58);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.add(2, camid);
				ByteArrayList.add(14, Admin_data[0]);
				ByteArrayList.add(15, Admin_data[1]);
				ByteArrayList.list.add((byte) 0xFE);
				int packetSize = ByteArrayList.list.size();
				// Only the low byte of the length is written, and byte 2 stays zero as added
				// above. The count excludes the first four bytes, so a 30-byte packet stores 26.
				ByteArrayList.list.set(3, (byte) (packetSize - 4));
				byte[] msg = ByteArrayList.getByteArray();
				try {
					InetAddress ia = InetAddress.getByName("127.0.0.1");
					int port = 6037;
					DatagramPacket p = new DatagramPacket(msg, packetSize, ia,
							port);
					sock.send(p);

					// The whole buffer is returned whatever the received size, and parseReply
					// bounds itself with the length field.
					byte[] receiveBuf = new byte[1514];
					DatagramPacket pr = new DatagramPacket(receiveBuf,
							receiveBuf.length);
					sock.receive(pr);
					// Closing and clearing the socket here keeps the finally block from closing it
					// a second time.
					sock.close();
					sock = null;
					return receiveBuf;
				} catch (InterruptedIOException iioe) {
					Log.i("UnassignedRoomList", "sock.receive timeout!!!");
				} catch (UnknownHostException uhe) {
					Log.e("UnassignedRoomList",
							"UnknownHostException, uhe = " + uhe.toString());
				} catch (IOException ie) {
					Log.e("UnassignedRoomList",
							"IOException, ie = " + ie.toString());
				}
			} catch (SocketException e) {
				Log.e("UnassignedRoomList",
						"SocketException = " + e.toString());
			} finally {
				if (sock != null)
					sock.close();
			}
			// Reached on a timeout or any socket error. The null result leads onPostExecute to
			// show an error and finish the activity.
			return null;
		}

		protected void onPostExecute(byte[] result) {
			if (!cancelled) {
				if (result == null) {
					try {
						if (custom_dialog != null) {
							if (custom_dialog.isShowing())
								custom_dialog.dismiss();
						}
					} catch (final NullPointerException e) {
						Log.i("UnassignedRoomList", e.toString());
					} catch (final IllegalArgumentException e) {
						Log.i("UnassignedRoomList", e.toString());
					} catch (final WindowManager.BadTokenException e) {
						Log.i("UnassignedRoomList", e.toString());
					}

					MsgDialog md = new MsgDialog(ZwaveUnassignedRoomInfoList.this,
							R.string.error,
							R.string.get_settings_failed,
							false, R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog, final int id){
                                    finish();
								}
							});
					md.Show();
				} else {
					int failedReason = parseReply(result);
					if (failedReason == 0) {
						// The credentials are stored only after the reply reports success.
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
						send_zwave_cmd(5);
					} else {
						int errId;
						switch (failedReason) {
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						case 26:
							errId = R.string.usernameerror;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
						}
						Log.e("UnassignedRoomList", "Faield reason = "
								+ failedReason + ". errId = " + errId);
						MsgDialog md;
						// Reason 26 opens dialog 4 instead of finishing, so the user can enter
						// credentials again.
						if (failedReason == 26) {
							md = new MsgDialog(ZwaveUnassignedRoomInfoList.this,
									R.string.error,
									errId, false,
									R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int id){
											showDialog(4);
										}
									});
							md.Show();
						}
						else {
							md = new MsgDialog(ZwaveUnassignedRoomInfoList.this,
									R.string.error,
									errId, false,
									R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(final DialogInterface dialog, final int id){
											finish();
										}
									});
							md.Show();
						}						
					}
				}
			}
		}

		/**
		 * Returns 0 on success. It returns -1, -2 or -3 for a bad magic, version or message type,
		 * and otherwise the reported failure reason.
		 */
		int parseReply(byte[] msg) {
			// These defaults make a reply with no type 9 entry count as a failure, and make it
			// report 1 when no type 10 entry is present.
			byte failedReason = 1;
			byte responseCode = 1;
			byte modelID = 0;
			if (msg[0] == (byte) 0xab && msg[1] == (byte) 0xcd) {
				if (1 != msg[4]) {
					Log.e("UnassignedRoomList", String.format(
							"message format version %d incorrect", msg[4]));
					return -2;
				}
				if (89 != Utility.toUnsigned(msg[5])) {
					Log.e("UnassignedRoomList",
							String.format(
									"message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
									msg[5], 89));
					return -3;
				}
				// The length is big-endian in bytes 2 and 3, capped at the buffer size, so a
				// larger claimed length cannot walk past the received data.
				int len = (Utility.toUnsigned(msg[2]) << 8)
						+ Utility.toUnsigned(msg[3]);
				if (len > msg.length)
					len = msg.length;
				// Each entry is read as type at i, length at i+1 and value from i+2, and the next
				// entry starts length+2 bytes on. For example, an entry at 6 with length 1 moves i
				// to 9. Only the first value byte of an entry is used.
				for (int i = 6; i < len && i + 2 < msg.length; i += (Utility.toUnsigned(msg[i + 1]) + 2)) {
					switch (msg[i]) {
					case 9: /* admin response */
						responseCode = msg[i + 2];
						break;
					case 10:
						failedReason = msg[i + 2];
						break;
					case 40:
						modelID = msg[i + 2];
						break;
					}
				}
				Log.d("UnassignedRoomList", "Parse done!");
				if (responseCode == 0) {
					Log.i("UnassignedRoomList", String.format(
							"Play success! modelID = %d", modelID));
					return 0;
				}
				Log.e("UnassignedRoomList", String.format(
						"admin responseCode = %d, failedReason = %d",
						responseCode, failedReason));
				return failedReason;
			}
			Log.e("UnassignedRoomList", String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0],
					msg[1]));
			return -1;
		}
	}
}

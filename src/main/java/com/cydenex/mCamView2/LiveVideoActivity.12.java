package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.OtherSettingsScheduleSpeakerAlarmData;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;

import org.apache.http.util.EncodingUtils;

public class LiveVideoActivity extends Activity implements GestureDetector.OnGestureListener,ViewPager.OnPageChangeListener, 
		View.OnClickListener,NetworkStateReceiver.NetworkStateReceiverListener,SVideoPlayer2.SimpleOnGestureListener{
	int modelID=-1;
	CameraData cd;
	String[] Admin_data=new String[2];
	
	MsgDialog md;
	ImageView iAlarm;
	ImageView iAlarm_landspace;
	
	Timer T=new Timer();

	//Get Other/Schedule/Speaker Settings Task
	private class GetOtherSettingsScheduleSpeakerAlarmTask extends AsyncTask<String, Void, byte[]> {
		
		@Override
		protected byte[] doInBackground(String... args) {
			Admin_data[0]=cd.save_account;
			Admin_data[1]=cd.save_password;
			
			DatagramSocket sock = null;
			String camid = args[0];
			
			try {
				sock = new DatagramSocket();
				// After 10 seconds receive throws SocketTimeoutException. That is an
				// InterruptedIOException, so the timeout branch below logs it and the task returns
				// null.
				sock.setSoTimeout(10*1000);

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				
				int account_and_password_len = account_array.length +
						password_array.length;
				// The fixed part is 34 bytes: 23 before the account, two null terminators, the two
				// password TLV header bytes, and 7 trailing bytes. For example, a 5-byte account
				// and an 8-byte password give pkt_len 47.
				int pkt_len = account_and_password_len + 34;
				byte[] msg = new byte[pkt_len];

				// message header
				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				// message len
				msg[2] = 0;
				// The length counts the bytes after this 4-byte prefix and is held only in the low
				// byte. Account plus password must therefore stay at or below 225 bytes so that
				// pkt_len-4 fits in 255 (47 gives 43).
				msg[3] = (byte) (pkt_len-4);

				// common req header
				msg[4] = 0x01; // version number
				msg[5] = (byte) 0x92; // message type
				msg[6] = 0x01; // device type
				msg[7] = 0x01; // device id
				msg[8] = 0x01; // proxy device id
				msg[9] = (byte) 0x02; // message source
				// uuid
				msg[10] = (byte) 0x0A;
				// Exactly the first nine camid bytes are copied. A camid shorter than nine ASCII
				// characters throws here, and nothing in this method catches that.
				msg[11] = camid_array[0]; // first byte of camid
				msg[12] = camid_array[1]; // second byte of camid
				msg[13] = camid_array[2]; // third byte of camid
				msg[14] = camid_array[3]; // fourth byte of camid
				msg[15] = camid_array[4]; // fifth byte of camid
				msg[16] = camid_array[5]; // sixth byte of camid
				msg[17] = camid_array[6]; // seventh byte of camid
				msg[18] = camid_array[7]; // eighth byte of camid
				msg[19] = camid_array[8]; // ninth byte of camid
				// user name, len of TLV value shall be
				// account_array.length + 1
				msg[20] = (byte) 0x00; // TLV type (high byte)
				msg[21] = 0x0E; // TLV type (low byte)
				msg[22] = (byte) (account_array.length + 1); // TLV value len
				// TLV value
				for (int i = 0; i < account_array.length; i++) {
					msg[23 + i] = account_array[i];
				}
				msg[23 + account_array.length] = 0; // null character
				// password, len of TLV value shall be
				// password_array.length + 1
				msg[24 + account_array.length] = 0x0F;
				msg[25 + account_array.length] = (byte) (password_array.length + 1);
				// TLV value
				for (int i = 0; i < password_array.length; i++) {
					msg[26 + account_array.length + i] = password_array[i];
				}
				msg[26 + account_and_password_len] = 0; // null character
				
				//trigger type
                msg[27 + account_and_password_len] = (byte)0xB5; // Trigger Type (High byte)
                msg[28 + account_and_password_len] = 0x01; // Trigger Type (Low byte)
                msg[29 + account_and_password_len] = 0x00;
                msg[30 + account_and_password_len] = (byte)0xB6; // Trigger Type (High byte)
                msg[31 + account_and_password_len] = 0x01; // Trigger Type (Low byte)
                msg[32 + account_and_password_len] = 0x00;
                // This is the last index, pkt_len-1, so the array is filled exactly.
                msg[33 + account_and_password_len] = (byte)0xFE;
				
				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
					try {
						sock.send(p);

						// A reply longer than this buffer is cut off. The whole buffer is
						// returned, so parsing relies on the length field, not on the received
						// size.
						byte[] rx_msg = new byte[1514];
						DatagramPacket rx_p = new DatagramPacket(rx_msg, rx_msg.length);
						sock.receive(rx_p);
						sock.close();
						// Nulling the socket stops the finally block from closing it a second
						// time.
						sock = null;
						
						return rx_msg;
					} catch(InterruptedIOException e) {
						Log.i("LiveVideoActivity", "sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e("LiveVideoActivity", "IOException, ie = " +
								ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " +
							uhe.toString());
				}
			} catch (SocketException se) {
				Log.e("LiveVideoActivity", "SocketException = " +
						se.toString());
			} finally {
				if (sock != null) {
					sock.close();
				}
			}		
			
			return null;
		}
		
		@Override
		protected void onPostExecute(byte[] rx_msg)
		{
			// A null result means a socket error, a timeout or an unresolved address. The dialog
			// ends the activity.
			if (rx_msg == null) {
				MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error,
                        R.string.settings_updated_failed, false, R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                });
				md.Show();
			} else {
				int failedReason = parseReply(rx_msg);
				if (failedReason != 0) {
					int errId;
					switch (failedReason) {
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						// The negative header-check codes from parseReply also fall through to
						// this message.
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
					}
					Log.e("LiveVideoActivity",
							"Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error,
			                errId, false, R.string.ok,
			                new DialogInterface.OnClickListener() {
			                    @Override
			                    public void onClick(DialogInterface dialog, int id) {
			                        finish();
			                }
			        });
					md.Show();
				}
				
				// disable the alarm icon when the speaker trigger type is 0
				OtherSettingsScheduleSpeakerAlarmData osssa = new OtherSettingsScheduleSpeakerAlarmData();
				osssa.Parse(rx_msg);
				if(osssa.SpeakerTriggerType==0){
					iAlarm.setImageDrawable(getResources().getDrawable(R.drawable.live_alarmoff_solid));
					iAlarm_landspace.setImageDrawable(getResources().getDrawable(R.drawable.live_alarmoff_solid));
					iAlarm.setClickable(false);
					iAlarm_landspace.setClickable(false);
				}
			}
		}
		
		/**
		 * Returns -1, -2 or -3 when the magic, version or type check fails. Otherwise it returns
		 * the failed reason, which is forced to 0 when the response code is 0. Without a
		 * response-code TLV both values default to 1, which counts as a failure.
		 */
		int parseReply(byte[] rx_msg) {
			// check magic id
			if ((rx_msg[0] != (byte) 0xAB) || (rx_msg[1] != (byte) 0xCD)) {
				Log.e("LiveVideoActivity", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						rx_msg[0], rx_msg[1]));
				return -1;
			}

			// check version
			if (0x01 != rx_msg[4]) {
				Log.e("LiveVideoActivity",
						String.format("message format version %d incorrect", rx_msg[4]));
				return -2;
			}

			// check message type
			int rep_op = Utility.toUnsigned(rx_msg[5]);
			if (0x93 != rep_op) {
				Log.e("LiveVideoActivity",
						String.format("message type %d isn't GSS_MSG_GET_SPEAKER_SETTINGS_REP(%d)",
								rx_msg[5], 0x93));
				return -3;
			}

			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;

			// walk the TLV list that follows the 6-byte common header
			int msglen = (rx_msg[2] << 8) + Utility.toUnsigned(rx_msg[3]);
			int offset = 6; 
			int tlvtype;
			// Each entry is a 1-byte type, a 1-byte length and the value. The step is always at
			// least 2, so the walk ends.
			while (offset < msglen) {
				tlvtype = rx_msg[offset];
				switch (tlvtype) {
					case 0x09:
						responseCode = rx_msg[offset + 2];
						break;
					case 0x0A:
						failedReason = rx_msg[offset + 2];
						break;
					case 0x28:
						modelID = rx_msg[offset + 2];
						break;
					default:
						break;
				}
				offset += Utility.toUnsigned(rx_msg[offset + 1]) + 2;
			}
			Log.d("LiveVideoActivity", "Parse done!");

			if (responseCode == 0) {
				Log.i("LiveVideoActivity",
						String.format("Play success! modelID = %d", modelID));
				
				// response code is zero means success
				failedReason = 0;
			} else {
				Log.e("LiveVideoActivity",
						String.format("responseCode = %d, failedReason = %d",
								responseCode, failedReason));
			}
			return failedReason;
		}
	}
}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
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

public class LiveVideoActivity extends Activity implements
GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener,
View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener
{
	private static boolean isRecording = false;
	static DatagramSocket sock_6037 = null;
	CameraData cd;
	MobileSettingsData msd_get;
	String path;
	int record_status = 0;

	boolean isWaitRecording;
	private boolean cancelled;
	int resend_set_default_pw;
	/**
	 * Requests the camera's mobile settings over UDP through a local service on port 6037. On a
	 * good reply, it updates frame rate, mic state and msd_set.
	 */
	private class GetMobileSettingsTask extends AsyncTask<String, Void, byte[]> {
		@Override
		protected byte[] doInBackground(String... Camid) {
			String camid = Camid[0];

			InetAddress local = null;
			int serverPort = 0;
			byte[] buf = null;
			byte[] reply = null;
			DatagramPacket p = null;
			try {
				// The socket is static and shared. receive() below can block this worker for up to
				// 10 s.
				sock_6037.setSoTimeout(10000);
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				// The request is 25 bytes, and the header length 0x15 = 21 counts the bytes after
				// the first four. The camera ID is sent as exactly its first nine ASCII bytes, so
				// camid must have at least nine characters.
				buf = new byte[] { (byte) 0xab, (byte) 0xcd, (byte) 0x00, 0x15,
						1, 43, 1, 1, 0, 2, 0x0a, camid_array[0],
						camid_array[1], camid_array[2], camid_array[3],
						camid_array[4], camid_array[5], camid_array[6],
						camid_array[7], camid_array[8], (byte) 0x00, 0x03, 1, 0,
						(byte) 0xfe,

				};
				try {
					local = InetAddress.getByName("127.0.0.1");
					serverPort = 6037;
					p = new DatagramPacket(buf, 25, local, serverPort);
					try {
						sock_6037.send(p);
						reply = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(reply, 1514);
						sock_6037.receive(rxPkt);
					} catch (InterruptedIOException e) {
						Log.i("LiveVideoActivity","6 sock.receive timeout!!!");
						reply = null;
					} catch (IOException ie) {
						Log.e("LiveVideoActivity","IOException, ie = " + ie.toString());
						reply = null;
					}
				} catch (NullPointerException e) {
					Log.e("LiveVideoActivity","NullPointerException, e = " + e.toString());
					reply = null;
				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity","UnknownHostException, uhe = "
							 + uhe.toString());
					reply = null;
				}
			} catch (NullPointerException e) {
				Log.e("LiveVideoActivity","NullPointerException, e = " + e.toString());
				reply = null;
			} catch (SocketException e) {
				reply = null;
				Log.e("LiveVideoActivity","SocketException = " + e.toString());
			}
			return reply;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (null != rxMsg) {
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) // message parse success
				{
					msd_get = new MobileSettingsData();
					msd_get.Parse(rxMsg);
					fps_camsetting = msd_get.frameRate;
					micEnabled = msd_get.micEnabled;
					Log.i("LiveVideoActivity","!!!sibo sibo fps = " + fps_camsetting + "micEnabled " + micEnabled);
					msd_set = msd_get;					
					
					msd_get = new MobileSettingsData();
					msd_get.Parse(rxMsg);
					fps_camsetting = msd_get.frameRate;
					Log.i("LiveVideoActivity","sibo sibo fps = " + fps_camsetting);
					msd_set = msd_get;
				}
			}
		}

		int parseReply(byte[] pkt) {
			byte responseCode = 1, failedReason = 1, modelID = 0;

			// Magic ID incorrect
			if ((pkt[0] != (byte) 0xAB) || (pkt[1] != (byte) 0xCD)) {
				Log.e("LiveVideoActivity",String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}
			// protocol version incorrect
			if (1 != pkt[4]) {
				Log.e("LiveVideoActivity",
						String.format(
								"message format version %d incorrect", pkt[4]));
				return -2;
			}
			// response message incorrect
			if (44 != pkt[5]) {
				// Type 4 is accepted as success without reading any entries.
				if (4 == pkt[5]) {
					return 0;
				}
				Log.e("LiveVideoActivity",String
						.format("message type %d isn't GSS_MSG_GET_3GPP_SETTINGS_REP(%d)",
								pkt[5], 44));
				return -3;
			}

			// get datalen
			int packetLength = (pkt[2] << 8) + pkt[3];
			int dataLen = packetLength;

			int i = 6;
			// Each entry is tag, length, value. The step uses the unsigned length byte, so 0xff
			// advances 257 bytes.
			for (; i < dataLen; i += 2 + Utility.toUnsigned(pkt[i + 1])) {
				switch (pkt[i]) {
				case 40:
					modelID = pkt[i + 2];
					break;
				case 9:
					responseCode = pkt[i + 2];
					break;
				case 10:
					failedReason = pkt[i + 2];
					break;
				case 0x01:
					break;
				default:
					Log.e("LiveVideoActivity",String.format("unknown variable 0x%x",
							pkt[i]));
					break;
				}
			}
			Log.d("LiveVideoActivity","Parse done!");
			if (responseCode == 0) {
				Log.i("LiveVideoActivity",String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e("LiveVideoActivity",
						String.format(
								"responseCode = %d, failedReason = %d",
								responseCode, failedReason));
				return failedReason;
			}
		}
	}

	/**
	 * Sends the account, password and new password for the camera to the local service on port
	 * 6037. On success, it stores the new password in cd, returns it to the caller and finishes
	 * the activity.
	 */
	private class SetOtherSettingsAdminlogTask extends
	AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;
		private final CustomProgressDialog dialog;

		private SetOtherSettingsAdminlogTask() {
			dialog = CustomProgressDialog.createDialog(LiveVideoActivity.this);
		}

		@Override
		protected void onPreExecute() {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						cancelled = true;
						dialog.dismiss();
						end = true;
						end_6666 = true;
						System.runFinalization();
						Runtime.getRuntime().gc();
						System.gc();
						LiveVideoActivity.this.finish();
						return true;
					} else
						return false;
				}
			});
			if (!dialog.isShowing())
			{
				// show() throws BadTokenException once the activity's window is gone. The task
				// then continues without the dialog.
				try {
					dialog.show();
				} catch (WindowManager.BadTokenException e) {
					Log.i("LiveVideoActivity","BadTokenException" + e);
				}
			}

		}
		@Override
		protected byte[] doInBackground(String... Camid) {
			DatagramSocket sock = null;
			String camid = Camid[0];
			InetAddress local = null;
			int serverPort = 0;
			DatagramPacket p = null;
			byte[] buf = null;
			byte[] reply = null;
			try {
				// Each attempt opens its own socket and closes it in finally, so retries never
				// share one.
				sock = new DatagramSocket();

				sock.setSoTimeout(10000);
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);

				byte[] account_array = EncodingUtils.getAsciiBytes("");
				byte[] password_array = EncodingUtils.getAsciiBytes("");
				// new_IPCPW must be set before this task runs. It is also written to cd.password
				// on success.
				byte[] ipcpw_array = EncodingUtils
						.getAsciiBytes(new_IPCPW);

				int account_array_len = account_array.length;
				int password_array_len = password_array.length;
				int ipcpw_array_len = ipcpw_array.length;
				// Layout is a 4-byte header, five fixed bytes, the camera ID entry, then tag 14
				// (account), tag 15 (password) and tag 3 (new password), each as tag, length, text
				// and a 0 terminator, ending with 0xfe. With an empty account and password and an
				// 8-character new password, pkt_len = 17+12+0+0+8+2 = 39, and the last index
				// written is 38.
				int pkt_len = 17 + 12 + account_array_len
						+ password_array_len + ipcpw_array_len
						+ 2;
				buf = new byte[pkt_len];

				buf[0] = (byte) 0xab;
				buf[1] = (byte) 0xcd;
				buf[2] = (byte) 0;
				// The length field counts the bytes after the 4-byte header, and only its low byte
				// is set. It holds pkt_len-4 correctly only while that is below 256. For 39 bytes
				// it is 35.
				buf[3] = (byte) (pkt_len - 4);

				buf[4] = 1;
				buf[5] = 126;
				buf[6] = 1;
				buf[7] = 1;
				buf[8] = 1;

				buf[9] = 2;
				buf[10] = 0x0a;
				buf[11] = camid_array[0];
				buf[12] = camid_array[1];
				buf[13] = camid_array[2];
				buf[14] = camid_array[3];
				buf[15] = camid_array[4];
				buf[16] = camid_array[5];
				buf[17] = camid_array[6];
				buf[18] = camid_array[7];
				buf[19] = camid_array[8];

				buf[20] = 0;
				buf[21] = 14;
				buf[22] = (byte) (account_array.length + 1);
				for (int i = 0; i < account_array.length; i++) {
					buf[23 + i] = account_array[i];
				}
				buf[23 + account_array.length] = 0;

				buf[23 + account_array.length + 1] = 15;
				buf[23 + account_array.length + 2] = (byte) (password_array.length + 1);
				for (int i = 0; i < password_array.length; i++) {
					buf[23 + account_array.length + 3 + i] = password_array[i];
				}
				buf[23 + account_array.length + 3 + password_array_len] = 0;
				buf[23 + account_array.length + 4
						+ password_array_len] = 3;
				buf[23 + account_array.length + 5 + password_array_len] = (byte) (ipcpw_array.length + 1);
				for (int i = 0; i < ipcpw_array.length; i++) {
					buf[23 + account_array.length + 6
							+ password_array_len + i] = ipcpw_array[i];
				}
				buf[23 + account_array.length + 6 + password_array_len
				+ ipcpw_array_len] = 0;
				buf[23 + account_array.length + 7 + password_array_len
				+ ipcpw_array_len] = (byte) 0xfe;

				try {
					local = InetAddress.getByName("127.0.0.1");
					serverPort = 6037;
					p = new DatagramPacket(buf, pkt_len, local, serverPort);
					try {
						sock.send(p);
						reply = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(reply,
								reply.length);
						sock.receive(rxPkt);
					} catch (InterruptedIOException e) {
						Log.i("LiveVideoActivity","sock.receive timeout!!!");
						reply = null;
					} catch (IOException ie) {
						Log.e("LiveVideoActivity","IOException, ie = "
								+ ie.toString());
						reply = null;
					}
				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity","UnknownHostException, uhe = "
							+ uhe.toString());
					reply = null;
				}
			} catch (SocketException e) {
				Log.e("LiveVideoActivity","SocketException = " + e.toString());
				return null;
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
			return reply;
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// After the back key finishes the activity, no result dialogs are shown.
			if (cancelled)
				return;
			if(rxMsg == null){
				MsgDialog md = new MsgDialog ( 
						LiveVideoActivity.this, R.string.settings_updated_failed, 
						R.string.null_string, false, R.string.ok, 
						new DialogInterface.OnClickListener() {
							public void onClick( DialogInterface dialog, int id ) {
								System.runFinalization();
								Runtime.getRuntime().gc();
								System.gc();
								LiveVideoActivity.this.finish();
							}
						}); 
				// A null reply retries while resend_set_default_pw is above zero, counting down
				// once per retry. The message dialog is only shown once the count reaches zero.
				if(resend_set_default_pw>0){
					new SetOtherSettingsAdminlogTask().
					execute( cd.camId );
					Log.i("LiveVideoActivity","resend count = " + resend_set_default_pw);
					resend_set_default_pw--;

				}else{
					try {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						md.Show();
					} catch (WindowManager.BadTokenException e) {
						Log.i("LiveVideoActivity","BadTokenException" + e);
					}
				}
				return;
			}
			int failedReason = parseReply(rxMsg);
			int errId;
			if (failedReason == 0) {
				if (dialog.isShowing()) 
				{
					dialog.dismiss();
				}
				cd.password = new_IPCPW;
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable("CameraData", cd);
				bundle.putString("change_default", "change_default");
				bundle.putSerializable("width", src_width);
				bundle.putSerializable("height", src_height);
				intent.putExtras(bundle);
				// The result must be set before finish() for the caller to receive it.
				setResult(resultCode, intent);
				// Pending recording: this starts support_recording for this camera and marks
				// isWaitRecording so the shutdown below is delayed.
				if (1 == record_status) {
					record_status = 0;
					path = getFileStreamPath(cd.camId).toString();
					new support_recording().execute( cd.camId );
					isWaitRecording = true;
				}

				if (isRecording)
					stopRecording();
				
				if (isWaitRecording)
				{
					// Both delayed posts use 500 ms on the same looper. stopConnection therefore
					// still runs before finish, as it does on the undelayed path.
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							stopConnection();
						}
					}, 500);

				}
				else
				{
						stopConnection();
				}
				
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc(); 
				if (isWaitRecording)
				{
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							
						    finish();
						}
					}, 500);
				}
				else
				{
				    finish();
				}

			} else {
				switch (failedReason) {
				case 1:
					errId = R.string.lvideo_password_error;
					break;
				case 3:
					errId = R.string.lvideo_camera_offline;
					break;
				case 5:
					errId = R.string.get_settings_failed;
					break;
				case 4:
					errId = R.string.settings_updated_failed;
					break;
				case 7:
					errId = R.string.lvideo_reject;
					break;
				case 8:
					errId = R.string.error;
					break;
				case 15:
					errId = R.string.lvideo_access_denied;
					break;
				case 2:
					errId = R.string.lvideo_user_full;
					break;
				default:
					errId = R.string.setsettings_set_video_settings_failed;
					break;
				}
				Log.e("LiveVideoActivity","Faield reason = " + failedReason + ". errId = "
						+ errId);

				MsgDialog md = new MsgDialog(LiveVideoActivity.this, errId,
						R.string.null_string, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								end = true;
								end_6666 = true;
								System.runFinalization();
								Runtime.getRuntime().gc();
								System.gc();
								LiveVideoActivity.this.finish();
							}
						});
				// Rejected replies retry the same way a missing reply does.
				if(resend_set_default_pw>0){
					new SetOtherSettingsAdminlogTask().
					execute( cd.camId );
					Log.i("LiveVideoActivity","resend count = " + resend_set_default_pw);
					resend_set_default_pw--;

				}else{
					try {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						md.Show();
					} catch (WindowManager.BadTokenException e) {
						Log.i("LiveVideoActivity","BadTokenException" + e);
					}
				}
			}
		}

		int parseReply(byte[] pkt) {
			// Codes 0xff, 0xfe and 0xfd come back as -1, -2 and -3 after sign extension. None of
			// them has a case in onPostExecute, so they show the default message.
			byte responseCode = 1, failedReason = (byte) 0xFF;

			// Magic ID incorrect
			if ((pkt[0] != (byte) 0xAB) || (pkt[1] != (byte) 0xCD)) {
				Log.e("LiveVideoActivity",String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				failedReason = (byte) 0xff;
			}
			// protocol version incorrect
			else if (1 != pkt[4]) {
				Log.e("LiveVideoActivity",
						String.format(
								"message format version %d incorrect", pkt[4]));
				failedReason = (byte) 0xfe;
			}
			// response message incorrect
			else if (127 != pkt[5]) {
				Log.e("LiveVideoActivity",String
						.format("message type %d isn't GSS_MSG_SET_ADMIN_LOGIN_INFO_REP(%d)",
								pkt[5], 127));
				failedReason = (byte) 0xfd;
			} else {
				// If the reply carries no tag 10, a failure reports 1, which onPostExecute shows
				// as a password error.
				failedReason = 1;
				byte modelID = 0;
				// get datalen
				int packetLength = pkt[2];
				packetLength <<= 8;
				packetLength += pkt[3];
				int dataLen = packetLength;

				int i = 6;
				// Entries are tag, length, value. Each step skips 2 bytes plus the unsigned
				// length, so a length byte of 0x80 advances 130 bytes, not -126.
				for (; i < dataLen; i += 2 + Utility.toUnsigned(pkt[i + 1])) {
					switch (pkt[i]) {
					case 40:
						modelID = pkt[i + 2];
						break;
					case 9:
						responseCode = pkt[i + 2];
						break;
					case 10:
						failedReason = pkt[i + 2];
						break;
					case 0x01:
						break;
					default:
						Log.e("LiveVideoActivity",String.format(
								"unknown variable 0x%x", pkt[i]));
						break;
					}
				}
				Log.d("LiveVideoActivity","Parse done!");
				// A response code of 0 means success, whatever tag 10 said.
				if (responseCode == 0) {
					Log.i("LiveVideoActivity",String.format("Play success! modelID = %d", modelID));
					failedReason = 0;
				} else {
					Log.e("LiveVideoActivity",
							String.format(
									"responseCode = %d, failedReason = %d",
									responseCode, failedReason));
				}
			}
			return failedReason;
		}

	};

	Timer T = new Timer();
	MobileSettingsData msd_set = new MobileSettingsData();


	Intent intent;
	Bundle bundle;
	MsgDialog md;
	int modelID = -1;
	/**
	 * -1 equals Activity.RESULT_OK.
	 */
	int resultCode = -1;
	int src_width = 0, src_height = 0;
	int fps_camsetting = 0;
	int micEnabled;
	boolean end = false, end_6666 = false;
	String new_IPCPW = null;

}

package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class SetHouseModePushAsyncTask extends AsyncTask<CameraData, Void, byte[]> {
	private final String _TAG = "SetHouseModePushAsyncTask";
	CameraData cd;
	/**
	 * Read once, when the task object is created, so a later change to NewHomeListPage.deviceId
	 * does not reach this task.
	 */
	String deviced_ID = NewHomeListPage.deviceId;
	ZwaveShareData shareData = ZwaveShareData.instance();
	@Override
	protected byte[] doInBackground(CameraData... params) {
		// Kept in a field because onPostExecute changes and saves this same camera object.
		cd =params[0];

		byte[] packet;

		String camid;
		String push_register;
		String save_Account;
		String save_Password;
		DatagramSocket sock =null;

		push_register = params[0].registerId;

		// The registration id falls back in order: the camera's own registerId, then
		// NewHomeListPage.registrationId when the first is null or empty.
		if (push_register == null || push_register.equalsIgnoreCase("")) {
			push_register = NewHomeListPage.registrationId;
		}
		save_Account = params[0].save_account;
		save_Password = params[0].save_password;
		camid = params[0].camId;
		// The third fallback is taken only on an empty string; a null left by the second step
		// skips the send.
		if(push_register != null && push_register.equalsIgnoreCase("")){
			push_register = GCMBaseIntentService.now_regID;
		}
		// With no registration id nothing is sent and the task returns null, which onPostExecute
		// logs as a failure.
		if(push_register != null){

			try {
				sock = new DatagramSocket();
				if(sock != null){



					sock.setSoTimeout(30000);
					// Each build replaces the static list, and the bytes are read back with
					// getByteArray only after the length bytes are patched.
					ByteArrayList.list = new ArrayList<Byte>();

					// MAGIC_ID
					ByteArrayList.list.add((byte) 0xAB);
					ByteArrayList.list.add((byte) 0xCD);

					// MESG LEN
					ByteArrayList.list.add((byte) 0x00);
					ByteArrayList.list.add((byte) 0x00);

					// FORMAT_VERSION
					ByteArrayList.list.add((byte) 0x02);

					// MESG TYPE
					ByteArrayList.list.add((byte) 0x00);
					ByteArrayList.list.add((byte) 136);

					ByteArrayList.add2(2, camid);
					ByteArrayList.add2(14, save_Account);
					ByteArrayList.add2(15, save_Password);
					ByteArrayList.add2(165, push_register);
					ByteArrayList.add2(210, deviced_ID);
					// The request already carries push_event with bit 0x100 set; onPostExecute
					// stores that same bit only after a successful reply.
					ByteArrayList.add2(166, params[0].push_event | 0x100);
					ByteArrayList.add2(258, true);
					ByteArrayList.add2(176, params[0].name);
					ByteArrayList.add2(254, false);

					int pkt_len = ByteArrayList.list.size();
					// Message length field, begin after magic ID
					int k = pkt_len - 4;
					byte high = (byte) (k >> 8);
					byte low = (byte) (k & 0xFF);

					// Overwrites the two zero placeholders added after the magic id.
					ByteArrayList.list.set(2, high);
					ByteArrayList.list.set(3, low);

					packet = ByteArrayList.getByteArray();

					Log.i(_TAG, "camID  = " +camid);
					Log.i(_TAG, "save_account  = " +save_Account);
					Log.i(_TAG, "save_password = " +(save_Password != null ? "****" : null));
					Log.i(_TAG, "push register  = " +push_register);
					Log.i(_TAG, "deviced_ID = " +deviced_ID);
					Log.i(_TAG, "name  = " + params[0].name);

					Log.i(_TAG, "high  = " +high);
					Log.i(_TAG, "low = " +low);
					Log.i(_TAG, "pkt_len = " +pkt_len);

					for(int i=0; i<ByteArrayList.list.size(); i++) {
						Log.d(_TAG, String.format("[%d] = %x", i, ByteArrayList.list.get(i)));
					}

					try {
						InetAddress local = InetAddress.getByName("127.0.0.1");
						int server_port = 6037;
						DatagramPacket p = new DatagramPacket(packet, pkt_len, local, server_port);

						try {
							sock.send(p);
							// The whole 1 MB buffer is returned, not trimmed to the received
							// length; parseReply relies on the length field inside the reply.
							byte[] rx_buf = new byte[1048576];
							DatagramPacket rx_pkt = new DatagramPacket(rx_buf, rx_buf.length);
							sock.setReceiveBufferSize(1048576);

							try {
								sock.receive(rx_pkt);
							} catch (InterruptedIOException iioe) {
								Log.e(_TAG, "SetHouseModePushAsyncTask sock.receive timeout!!!");
								rx_buf = null;
							} catch (IOException ie) {
								Log.e(_TAG, "IOException, ie = " + ie.toString());
								return null;
							}
							return rx_buf;

						} catch (IOException ie) {
							Log.e(_TAG, "IOException, ie = " + ie.toString());
						}
					} catch (UnknownHostException uhe) {
						Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					}
				}
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(byte[] result) {
		// A null result means no reply arrived; cd stays unchanged and is not saved.
		if( result == null ){
			Log.e("ED167", "設置 house mode push 失敗 cd.push_event : " + cd.push_event);
		}else{
			int failedReason = -9999;
			failedReason = parseReply(result);
			if(failedReason == 0){
				// On success the bit is set in memory first, then written to the database under
				// the camera's id.
				cd.push_event = cd.push_event | 0x100;
				Log.e("ED167", "設置 house mode push 成功 cd.push_event : " + cd.push_event);
				shareData.updateCamera2DB(cd.camId, cd);
			}else{
				Log.e("ED167", "設置 house mode push 失敗 failedReason : " + failedReason);
			}
		}
	}

	/**
	 * <pre>
	 * parse the response
	 * </pre>
	 * 
	 * @param pkt
	 * @return 0 : success<br>
	 *         -1 : magic_id not match<br>
	 *         -2 : version not match<br>
	 *         -3 : message not match<br>
	 *         otherwise : failed reason of the reply
	 */
	int parseReply(byte[] pkt) {
		final int SM_SESSION_ID = 0x1;
		final int SM_ERROR_CODE = 0x09;
		final int SM_FAILED_REASON = 0x0A;
		final int SM_DEVICED = 0x28;


		int failedReason = -9999;


		// Check order is magic id, then format version, then message type, and the first mismatch
		// sets -1, -2 or -3.
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
			Log.e(_TAG, String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0], pkt[1]));
			failedReason = -1;
		} else if (1 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect",pkt[4]));
			failedReason = -2;
		} else {
			int rep_op = Utility.toUnsigned(pkt[5]);
			if (136 != rep_op) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)",
								pkt[5], 136));
				failedReason = -3;
			}else{
				// Once the header matches, the default result is 1, so a reply with no error code
				// entry still counts as a failure.
				failedReason = 1;
				byte device_id = 0;
				byte error_code = 1;
				byte setting_is_ok = 1;	//0: OK
				// Read big-endian from bytes 2 and 3, for example 0x00 and 0x12 give 18.
				Integer bulk_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
				// Entries are tag, length, value. An entry at offset 6 with tag 0x09, length 1 and
				// value 0 sets error_code to 0, and i moves to 9. Only the first value byte of any
				// entry is read.
				for (int i = 6; i < bulk_len; i += Utility.toUnsigned(pkt[i+1]) + 2) {

					switch(pkt[i]){
					case SM_DEVICED://device id
						device_id = pkt[i+2];
						break;
					case SM_ERROR_CODE:
						error_code = pkt[i+2];
						break;
					case SM_FAILED_REASON:
						failedReason = pkt[i+2];
						break;
					case SM_SESSION_ID:
						break;
					// The cast is needed because pkt[i] is a signed byte, so 0xe2 reads as a
					// negative value.
					case (byte) 0xe2:
						setting_is_ok = pkt[i+2];
						Log.i(_TAG, "push is OK ?" +setting_is_ok);
						break;
					default:
						Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
					}
				}

				Log.d(_TAG, "Parse done!");

				// An error code of 0 gives 0 whatever failed reason was seen. Otherwise the last
				// failed reason entry is returned, or 1 if there was none.
				if(error_code == 0){
					Log.i(_TAG, String.format("Play success! modelID = %d",device_id));
					failedReason = 0;
				}else{
					Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", error_code, failedReason));
				}
			}

		}
		return failedReason;
	}
}

package com.cydenex.utility.CameraTask;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class GetOtherSettingsSupportTask extends
		AsyncTask<CameraData, Void, byte[]> {
	private final String _TAG = "GetOtherSettingsSupportTask";
	/**
	 * Static, so the count is shared across instances and their retries: 1 means one retry is
	 * still allowed. Success and final failure reset it to 1.
	 */
	private static int resend_count = 1;
	public static final int PARSE_START = 41;
	public static final int PARSE_DONE = 42;
	public static final int PARSE_FAIL = 43;

	private CameraData cd;

	/**
	 * A handler that has not been set makes sendMessage throw NullPointerException, which the
	 * callers catch and log.
	 */
	private static Handler mHandler;
	private static Context mContext;

	private void startTask() {
		try {
			Message msg = new Message();
			msg.what = PARSE_START;
			mHandler.sendMessage(msg);
		} catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}
	}

	@Override
	protected void onPreExecute() {
		startTask();
		Log.e(_TAG, "Start GetOtherSettingsSupportTask");
	}

	@Override
	protected byte[] doInBackground(CameraData... camData) {
		DatagramSocket sock = null;
		byte[] rxBuf = null;
		String camid = camData[0].camId;
		// Kept so onPostExecute can retry with the same data and put it in the PARSE_DONE bundle.
		cd = camData[0];
		try {
			sock = new DatagramSocket();
			sock.setSoTimeout(10 * 1000);

			// The list is a static field of ByteArrayList and is replaced here, so no other
			// request may be building in it at the same time.
			ByteArrayList.list = new ArrayList<Byte>();
			// Magic id
			ByteArrayList.list.add((byte) 0xab);
			ByteArrayList.list.add((byte) 0xCD);

			// PDU total length, '0' first for now.
			ByteArrayList.list.add((byte) 0);
			// Indices 2 and 3 are placeholders; index 3 is filled after the size is known.
			ByteArrayList.list.add((byte) 0);

			// Version
			ByteArrayList.list.add((byte) 0x01);

			// Message type: get all supported types request
			ByteArrayList.list.add((byte) 0x58);

			// flag
			ByteArrayList.list.add((byte) 0x01);
			// Flag field: type 1, size 1, value 1.
			ByteArrayList.list.add((byte) 0x01);
			ByteArrayList.list.add((byte) 0x01);

			// Link id
			ByteArrayList.add(2, camid);

			// Types 14 and 15 carry the saved account and password, added by ByteArrayList.add the
			// same way as the link id of type 2.
			ByteArrayList.add(14, camData[0].save_account);
			ByteArrayList.add(15, camData[0].save_password);

			// End flag
			ByteArrayList.list.add((byte) 0xFE);

			/* Assign total length */
			int pkt_len = ByteArrayList.list.size();
			// Only the low length byte is written; index 2 stays zero, and the count excludes the
			// first four bytes.
			ByteArrayList.list.set(3, (byte) (pkt_len - 4));
			byte[] msg = ByteArrayList.getByteArray();

			InetAddress local = InetAddress.getByName("127.0.0.1");
			DatagramPacket p = new DatagramPacket(
					msg,
					pkt_len,
					local,
					6037);
			try {
				sock.send(p);

				// Prepare receive packet.
				rxBuf = new byte[1514];
				// The whole 1514-byte buffer is returned whatever the datagram size; parseReply
				// relies on the header length rather than on the received length.
				DatagramPacket rxPkt = new DatagramPacket(rxBuf, 1514);
				sock.receive(rxPkt);
				return rxBuf;

			} catch (InterruptedIOException ie) {
				// A receive timeout is a SocketTimeoutException, which lands here, and the method
				// then falls through to return null.
				Log.i(_TAG, "sock.receive timeout!!!");
			} catch (IOException ie) {
				Log.e(_TAG, "IOException, ie = " + ie.toString());

			}

		} catch (SocketException ex) {
			Log.e(_TAG, "SocketException = " + ex.toString());
		} catch (UnknownHostException uhe) {
			Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
		} finally {
			// Runs on the successful return too, so the socket is closed on every path.
			if (sock != null)
				sock.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(byte[] rxMsg) {
		Message msg = new Message();
		if (rxMsg == null) {
			// Worked trace: the first null reply finds the count at 1, lowers it to 0 and starts a
			// retry; a second null reply finds 0 and sends PARSE_FAIL with arg1 8.
			if (resend_count == 0) {
				try {
					msg.what = PARSE_FAIL;
					msg.arg1 = 8;
					resend_count = 1;
					mHandler.sendMessage(msg);
				} catch (IllegalArgumentException e) {
					Log.i(_TAG, e.toString());
				} catch (NullPointerException e) {
					Log.i(_TAG, e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i(_TAG, e.toString());
				}
				return;
			}
			resend_count--;
			new GetOtherSettingsSupportTask().execute(cd);
			return;
		} else {
			int failedReason = this.parseReply(rxMsg);
			Bundle bundle;
			if (failedReason == 0) {
				resend_count = 1;
				msg.what = PARSE_DONE;
				bundle = new Bundle();
				bundle.putSerializable("Cam", cd);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				// errId is only logged here; the dialog below uses the username string directly.
				int errId = R.string.getsettings_get_Other_settings_failed;
				switch (failedReason) {
				case 26:
					errId = R.string.usernameerror;
					break;
				case 4:
					errId = R.string.settings_updated_failed;
					break;
				case 5:
					errId = R.string.get_zwave_info_failed;
					break;
				}
				Log.e(_TAG, "Faield reason = " + failedReason
						+ ". errId = " + errId
						+ ", on GetOtherSettingsSupportTask");

				// Reason 26 does not retry: PARSE_FAIL with arg1 4 is sent only when the user taps
				// OK in the dialog.
				if (failedReason == 26) {
					MsgDialog md = new MsgDialog(
							mContext,
							R.string.error,
							R.string.usernameerror,
							false,
							R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									Message msg = new Message();
									msg.what = PARSE_FAIL;
									msg.arg1 = 4;
									mHandler.sendMessage(msg);
								}
							});
					try {
						md.Show();
					} catch (WindowManager.BadTokenException e) {
						Log.i(_TAG, e.toString());
					} catch (IllegalArgumentException e) {
						Log.i(_TAG, e.toString());
					} catch (NullPointerException e) {
						Log.i(_TAG, e.toString());
					}
					return;
				} else {

					// Other nonzero reasons follow the same single-retry rule as a missing reply.
					if (resend_count == 0) {
						try {
							msg.what = PARSE_FAIL;
							msg.arg1 = 8;
							resend_count = 1;
							mHandler.sendMessage(msg);
						} catch (IllegalArgumentException e) {
							Log.i(_TAG, e.toString());
						} catch (NullPointerException e) {
							Log.i(_TAG, e.toString());
						} catch (WindowManager.BadTokenException e) {
							Log.i(_TAG, e.toString());
						}
						return;
					}
					resend_count--;

					if (resend_count < 0) {

						try {
							msg.what = PARSE_FAIL;
							msg.arg1 = 8;
							resend_count = 1;
							mHandler.sendMessage(msg);
						} catch (WindowManager.BadTokenException e) {
						}

						resend_count = 1;
						return;
					}

					new GetOtherSettingsSupportTask().execute(cd);
				}

			}
		}
	}

	/**
	 * Parse the reply packet from the GSS Agent.
	 * 
	 * @param pkt
	 *            Packet byte array from GSS Agent.
	 * @return 0 if parse success and everything is success.
	 */
	int parseReply(byte[] pkt) {
		// Returns 1 by default, -1, -2 or -3 for header errors, the value from TLV 10 when
		// present, or 0 when TLV 9 carries response code 0.
		int failedReason = 1;

		/* PDU check. */
		if ((pkt[0] != (byte) 0xab) || (pkt[1] != (byte) 0xCD)) {
			Log.e(_TAG, String.format(
					"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
					pkt[0], pkt[1]));
			failedReason = -1;
			return failedReason;
		}

		/* Version check. */
		if (1 != pkt[4]) {
			Log.e(_TAG, String.format("message format version %d incorrect",
					pkt[4]));
			failedReason = -2;
			return failedReason;
		}

		/* Message type check. */
		int rep_op = Utility.toUnsigned(pkt[5]);
		if (89/* MCAM_GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP */!= rep_op) {
			Log.e(_TAG,
					String.format(
							"message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
							pkt[5], 89));
			failedReason = -3;
			return failedReason;
		}

		/* Parse arguments. */
		int ofs = 6;
		// Big-endian 16-bit length from bytes 2 and 3, compared directly with the absolute offset
		// ofs.
		int length = Utility.toUnsigned(pkt[2]) * 0x100
				+ Utility.toUnsigned(pkt[3]);
		byte responseCode = 1;
		byte model_id = 0;
		// Each entry is type, length and value; only the first value byte of types 9, 10 and 40 is
		// read. Example: an entry 9, 1, 0 at offset 6 sets responseCode to 0 and moves ofs to 9.
		while (ofs < length) {
			int tlv_id = Utility.toUnsigned(pkt[ofs]);
			int tlv_len = Utility.toUnsigned(pkt[ofs + 1]);
			switch (tlv_id) {
			case 9:
				responseCode = pkt[ofs + 2];
				break;
			case 10:
				failedReason = pkt[ofs + 2];
				break;
			case 40:
				model_id = pkt[ofs + 2];
				break;
			default:

			}
			ofs += tlv_len + 2;
		}
		Log.d(_TAG, "Parse done!");
		// A zero response code overrides any reason from TLV 10; otherwise the reason stays 1
		// unless TLV 10 supplied one.
		if (responseCode == 0) {
			failedReason = 0;
			Log.i(_TAG, String.format("Play success! modelID = %d", model_id));
		} else {
			Log.e(_TAG, String.format(
					"zwave responseCode = %d, failedReason = %d", responseCode,
					failedReason));
		}

		return failedReason;
	}

	/**
	 * Both setters write static fields and return this, so they can be chained before execute.
	 */
	public GetOtherSettingsSupportTask setHandler(Handler handler) {
		mHandler = handler;
		return this;
	}

	public GetOtherSettingsSupportTask setContext(Context context) {
		mContext = context;
		return this;
	}
}

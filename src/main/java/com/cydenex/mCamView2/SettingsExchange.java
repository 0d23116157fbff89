package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * One settings request of the 3G, DI/DO and reboot screens, built in the shared
 * ByteArrayList.list: begin writes the header, channel, camera id and admin login, the caller adds
 * its variables, exchange sends it to 127.0.0.1:6037 and returns the reply.
 */
final class SettingsExchange {
	private static final String _TAG = "mCamView-SettingsExchange";

	private SettingsExchange() {
	}

	/**
	 * The screen's camera, with its admin login put in Admin_data; null, with the screen finished,
	 * when its extras hold no camera.
	 */
	static CameraData camera(Activity page, Bundle bundle, String[] Admin_data, String tag) {
		CameraData cd;
		if (bundle == null || (cd = (CameraData) bundle.getSerializable("CameraData")) == null) {
			Log.e(tag, "Error - CameraData is NULL");
			page.finish();
			return null;
		}
		Admin_data[0] = (String) bundle.getSerializable("admin_account");
		Admin_data[1] = (String) bundle.getSerializable("admin_pw");
		return cd;
	}

	static void begin(int type, String camid, String[] Admin_data) {
		ByteArrayList.list = new ArrayList<Byte>();
		ByteArrayList.list.add((byte) 0xAB);
		ByteArrayList.list.add((byte) 0xCD);
		ByteArrayList.list.add((byte) 0);
		ByteArrayList.list.add((byte) 0);
		ByteArrayList.list.add((byte) 1);
		ByteArrayList.list.add((byte) type);
		ByteArrayList.list.add((byte) 1);
		ByteArrayList.list.add((byte) 1);
		ByteArrayList.list.add((byte) 1);
		ByteArrayList.add(2, camid);
		ByteArrayList.add(14, Admin_data[0]);
		ByteArrayList.add(15, Admin_data[1]);
	}

	/**
	 * Ends the request with 0xFE and its length in bytes 2 and 3, sends it and returns the reply
	 * buffer, or null after 20 s without one.
	 */
	static byte[] exchange() {
		ByteArrayList.list.add((byte) 0xFE);
		int len = ByteArrayList.list.size();
		ByteArrayList.list.set(2, (byte) ((len - 4) >> 8));
		ByteArrayList.list.set(3, (byte) ((len - 4) & 0xFF));
		byte[] msg = ByteArrayList.getByteArray();
		DatagramSocket sock = null;
		try {
			sock = new DatagramSocket();
			sock.setSoTimeout(20000);
			sock.send(new DatagramPacket(msg, len, InetAddress.getByName("127.0.0.1"), 6037));
			byte[] buf = new byte[1514];
			sock.receive(new DatagramPacket(buf, buf.length));
			return buf;
		} catch (IOException e) {
			Log.e(_TAG, "IOException = " + e.toString());
			return null;
		} finally {
			if (sock != null) {
				sock.close();
			}
		}
	}

	/**
	 * 0 when the reply has the expected type and response code 0; otherwise its failed reason (1
	 * when it has none), or -1 for no reply or a bad header.
	 */
	static int parseReply(byte[] pkt, int type) {
		if (pkt == null || pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD || pkt[4] != 1
				|| Utility.toUnsigned(pkt[5]) != type) {
			return -1;
		}
		int responseCode = 1, failedReason = 1;
		int len = Math.min((Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]), pkt.length - 2);
		for (int i = 6; i < len; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
			if (pkt[i] == 9) {
				responseCode = pkt[i + 2];
			} else if (pkt[i] == 10) {
				failedReason = pkt[i + 2];
			}
		}
		return responseCode == 0 ? 0 : failedReason;
	}

	/**
	 * One request of a screen behind a progress dialog. A failed get (set false) closes the screen
	 * once its error is seen; a failed set leaves it open.
	 */
	abstract static class Task extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog;
		final Activity page;
		final String tag;
		final String[] login;
		final int type;
		final int replyType;
		final boolean set;

		Task(Activity page, String tag, String[] login, int type, int replyType, boolean set) {
			this.page = page;
			this.tag = tag;
			this.login = login;
			this.type = type;
			this.replyType = replyType;
			this.set = set;
			dialog = CustomProgressDialog.createDialog(page);
		}

		/** Adds the request's variables after the admin login. */
		abstract void addVariables();

		/** Takes the reply of a request that succeeded. */
		abstract void done(byte[] rxMsg);

		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... args) {
			begin(type, args[0], login);
			addVariables();
			return exchange();
		}

		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			int failedReason = parseReply(rxMsg, replyType);
			if (failedReason == 0) {
				done(rxMsg);
			} else {
				Log.e(tag, "Faield reason = " + failedReason);
				new MsgDialog(page, R.string.error,
						set ? R.string.settings_updated_failed : R.string.get_settings_failed, false, R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int id) {
								if (!set) {
									page.finish();
								}
							}
						}).Show();
			}
		}
	}
}

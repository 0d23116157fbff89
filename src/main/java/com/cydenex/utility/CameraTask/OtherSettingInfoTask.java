package com.cydenex.utility.CameraTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.OtherSettingsData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class OtherSettingInfoTask extends AsyncTask<CameraData, Void, byte[]> {

	private final String _TAG = "OtherSettingInfoTask-AsycTask";

	private Context mContext;
	private Handler mHandler;

	/**
	 * Values of Message.what that the handler receives: start, parsed reply, and failure.
	 */
	public static final int PARSE_START = 44;
	public static final int PARSE_DONE = 55;
	public static final int PARSE_FAIL = 66;

	public OtherSettingInfoTask() {
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		startTask();
	}

	protected byte[] doInBackground(CameraData... cd) {
		String[] Admin_data = new String[2];
		// Only the first CameraData passed to execute is used.
		Admin_data[0] = cd[0].save_account;
		Admin_data[1] = cd[0].save_password;
		DatagramSocket socket = null;
		String str = cd[0].camId;
		try {
			socket = new DatagramSocket();
			// Ten-second receive timeout, half that of the speaker tasks.
			socket.setSoTimeout(10000);
			ByteArrayList.list = new ArrayList();
			ByteArrayList.list.add(Byte.valueOf((byte) 171));
			ByteArrayList.list.add(Byte.valueOf((byte) 205));
			ByteArrayList.list.add(Byte.valueOf((byte) 0));
			ByteArrayList.list.add(Byte.valueOf((byte) 0));
			// Unlike the speaker tasks, this request writes its fixed header bytes directly and
			// adds fields with add instead of add2.
			ByteArrayList.list.add(Byte.valueOf((byte) 1));
			ByteArrayList.list.add(Byte.valueOf((byte) 94));
			ByteArrayList.list.add(Byte.valueOf((byte) 1));
			ByteArrayList.list.add(Byte.valueOf((byte) 1));
			ByteArrayList.list.add(Byte.valueOf((byte) 1));

			ByteArrayList.add(2, str);
			ByteArrayList.add(14, Admin_data[0]);
			ByteArrayList.add(15, Admin_data[1]);
			ByteArrayList.add(155, 0);
			ByteArrayList.add(156, 0);
			ByteArrayList.add(157, 0);
			ByteArrayList.add(158, 0);
			ByteArrayList.add(159, 0);

			ByteArrayList.list.add(Byte.valueOf((byte) 254));
			int len = ByteArrayList.list.size();
			// Only index 3 receives the length, as len - 4 masked to its low 8 bits; index 2 keeps
			// the 0 added above.
			ByteArrayList.list.set(3, Byte.valueOf((byte) (len - 4 & 0xFF)));
			byte[] msg = ByteArrayList.getByteArray();
			Log.i(_TAG, "info pkt Len =" + len);
			InetAddress addr = InetAddress.getByName("127.0.0.1");
			int port = 6037;
			DatagramPacket packet = new DatagramPacket(msg, len, addr,
					port);
			socket.send(packet);
			byte[] buff = new byte[1514];
			packet = new DatagramPacket(buff, 1514);
			socket.receive(packet);
			return buff;
		} catch (SocketException se) {
			Log.e(_TAG, "SocketException = " + se.toString());
		} catch (UnknownHostException uhe) {
			Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
		} catch (InterruptedIOException iioe) {
			Log.i(_TAG, "sock.receive timeout!!!");
		} catch (IOException ie) {
			Log.e(_TAG, "IOException, ie = " + ie.toString());
		} finally {
			if (socket != null)
				socket.close();
		}
		return null;

	}

	protected void onPostExecute(byte[] rxMsg) {
		parseData(rxMsg);
	}

	private void startTask() {
		Message msg = new Message();
		msg.what = PARSE_START;
		mHandler.sendMessage(msg);
	}

	private void parseData(byte[] rxMsg) {
		Message msg = new Message();
		int error;
		if (rxMsg == null) {
			// A null reply means doInBackground hit a socket error or timeout, and it is reported
			// as code 5.
			error = 5;
			msg.what = PARSE_FAIL;
			msg.arg1 = error;
		} else {
			// A return of 0 marks a valid reply; any other value is forwarded unchanged in arg1.
			error = CameraUtils.parseOtherSettingInformationReply(rxMsg);
			if (error == 0) {
				OtherSettingsData osd_get = new OtherSettingsData();
				osd_get.Parse(rxMsg);

				Bundle data = new Bundle();
				// The handler reads the parsed settings from the Bundle under the key osd_get.
				data.putSerializable("osd_get", osd_get);
				msg.what = PARSE_DONE;
				msg.setData(data);

			} else {
				msg.what = PARSE_FAIL;
				msg.arg1 = error;

			}
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * Both setters return this so they can be chained before execute.
	 */
	public OtherSettingInfoTask setContext(Context context) {
		mContext = context;
		return this;
	}

	public OtherSettingInfoTask setHandler(Handler handler) {
		mHandler = handler;
		return this;
	}

}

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
import com.cydenex.utility.VideoSettingsData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Requests the camera's video settings (GSS_MSG_GET_SETTINGS, 11) and reports through the handler:
 * PARSE_START first, then PARSE_DONE with a VideoSettingsData under "vsd_get", or PARSE_FAIL with
 * the error in arg1.
 */
public class OtherSettingVideoInfoTask extends AsyncTask<CameraData, Void, byte[]> {

	private final String _TAG = "OtherSettingVideoInfoTask-AsycTask";

	private Context mContext;
	private Handler mHandler;

	public static final int PARSE_START = 44;
	public static final int PARSE_DONE = 88;
	public static final int PARSE_FAIL = 99;

	public OtherSettingVideoInfoTask() {
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		startTask();
	}

	protected byte[] doInBackground(CameraData... cd) {
		DatagramSocket socket = null;
		String str = cd[0].camId;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(10000);
			// ByteArrayList.list is a static buffer shared with the other tasks. It is replaced
			// here, so the packet must be built and read out before another task starts building
			// one.
			ByteArrayList.list = new ArrayList();
			ByteArrayList.list.add(Byte.valueOf((byte) 171));
			ByteArrayList.list.add(Byte.valueOf((byte) 205));
			// Bytes 2 and 3 are the length field. They start at 0, and byte 3 is filled in once
			// the packet is complete.
			ByteArrayList.list.add(Byte.valueOf((byte) 0));
			ByteArrayList.list.add(Byte.valueOf((byte) 0));
			ByteArrayList.list.add(Byte.valueOf((byte) 1));
			ByteArrayList.list.add(Byte.valueOf((byte) 11));
			ByteArrayList.list.add(Byte.valueOf((byte) 1));
			ByteArrayList.list.add(Byte.valueOf((byte) 1));
			ByteArrayList.list.add(Byte.valueOf((byte) 1));

			ByteArrayList.add(2, str);
			ByteArrayList.add(3, "");

			ByteArrayList.list.add(Byte.valueOf((byte) 254));
			int len = ByteArrayList.list.size();
			// Only the low byte of len - 4 is stored and byte 2 stays 0, so the length field is
			// right only while the whole packet is at most 259 bytes.
			ByteArrayList.list.set(3, Byte.valueOf((byte) (len - 4 & 0xFF)));
			byte[] msg = ByteArrayList.getByteArray();
			InetAddress addr = InetAddress.getByName("127.0.0.1");
			int port = 6037;
			DatagramPacket packet = new DatagramPacket(msg, len, addr, port);
			socket.send(packet);
			// The whole 1514-byte buffer is returned however many bytes arrived, so the reply
			// parsers see trailing zeros after a short reply.
			byte[] buff = new byte[1514];
			packet = new DatagramPacket(buff, 1514);
			socket.receive(packet);
			return buff;
		} catch (SocketException se) {
			Log.e(_TAG, "SocketException = " + se.toString());
		} catch (UnknownHostException uhe) {
			Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
		} catch (InterruptedIOException iioe) {
			// A receive timeout arrives here because SocketTimeoutException extends
			// InterruptedIOException. This catch has to stay before the IOException one.
			Log.i(_TAG, "sock.receive timeout!!!");
		} catch (IOException ie) {
			Log.e(_TAG, "IOException, ie = " + ie.toString());
		} finally {
			if (socket != null)
				socket.close();
		}
		// Every failure path ends here with null, which parseData reports as PARSE_FAIL.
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
			// A missing reply gets PARSE_FAIL like a rejected one, with arg1 5, so the handler
			// needs only one failure branch.
			error = 5;
			msg.what = PARSE_FAIL;
			msg.arg1 = error;
		} else {
			// Only a result of 0 leads to parsing the settings. Any other value is passed to the
			// handler unchanged in arg1.
			error = CameraUtils.parseOtherSettingVideoInfoReply(rxMsg);
			if (error == 0) {
				VideoSettingsData vsd_get = new VideoSettingsData();
				vsd_get.Parse(rxMsg);

				Bundle data = new Bundle();
				data.putSerializable("vsd_get", vsd_get);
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
	 * Both setters return this, so a caller can chain them, as in new
	 * OtherSettingVideoInfoTask().setHandler(h).execute(cd).
	 */
	public OtherSettingVideoInfoTask setContext(Context context) {
		mContext = context;
		return this;
	}

	public OtherSettingVideoInfoTask setHandler(Handler handler) {
		mHandler = handler;
		return this;
	}

}

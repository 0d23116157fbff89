package com.cydenex.utility.CameraTask;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Sets every colour bulb of a room to one colour and brightness in one Z-Wave request: for each
 * node a colour set (class 0x33, as ColorPickerActivity sends it) and a dimmer level (class 0x26,
 * the brightness 0..100 capped at 99). Reports to CallBack.
 */
public class SetAllColorBlubTask extends AsyncTask<CameraData, Void, byte[]> {

	private final String _TAG = "SetAllColorBlubTask";
	private int[] channel_number = {0x00, 0x00};
	private int[] reqSetType = {0x01, 0x00, 0x00, 0x00, 0x00};
	private final int[] setData;
	private final CallBack mCallBack;

	public interface CallBack {
		void onComplete();

		void onError(int failReason);
	}

	public SetAllColorBlubTask(ArrayList<Integer> nodeIdArray, int color, int brightness, ZwaveParseData zData, CallBack callBack) {
		mCallBack = callBack;
		// Out-of-range brightness is clamped rather than rejected: 150 becomes 99 and -5 becomes
		// 0.
		int level = Math.min(Math.max(brightness, 0), 99);
		// Each node takes exactly 28 ints, 19 for the colour command and 9 for the level, so three
		// nodes give an array of 84.
		setData = new int[nodeIdArray.size() * 28];
		int i = 0;
		for (int nodeId : nodeIdArray) {
			// Inside each part, the fourth value counts the values after it (15 and 5), and the
			// value after nodeId counts the command bytes that follow (13 and 3). Adding or
			// removing a value means updating both counts and the 28 above.
			int[] record = {0, 0xCA, 0, 15, nodeId, 13, 0x33, 5, 10, 2, Color.red(color), 3, Color.green(color), 4, Color.blue(color), 0, 0, 1, 1,
					0, 0xCA, 0, 5, nodeId, 3, 0x26, 1, level};
			// i moves by 28 per node, so the records sit back to back in node order.
			System.arraycopy(record, 0, setData, i, record.length);
			i += record.length;
		}
	}

	@Override
	protected byte[] doInBackground(CameraData... params) {
		CameraData cd = params[0];
		DatagramSocket sock = null;
		try {
			sock = new DatagramSocket();
			sock.setSoTimeout(30000);
			ByteArrayList.list = new ArrayList<Byte>();
			ByteArrayList.list.add((byte) 0xAB);
			ByteArrayList.list.add((byte) 0xCD);
			// Length placeholders, filled in once every field has been added.
			ByteArrayList.list.add((byte) 0);
			ByteArrayList.list.add((byte) 0);
			ByteArrayList.list.add((byte) 0x02);
			ByteArrayList.add2(253);
			ByteArrayList.add2(1, channel_number, 1);
			ByteArrayList.add2(2, cd.camId);
			ByteArrayList.add2(14, cd.save_account);
			ByteArrayList.add2(15, cd.save_password);
			ByteArrayList.add2(248, reqSetType, reqSetType.length);
			ByteArrayList.add2(249, setData, setData.length);
			ByteArrayList.list.add((byte) 0xFE);
			int pkt_len = ByteArrayList.list.size();
			// Stores pkt_len - 4 big-endian in bytes 2 and 3. For example, a 300-byte packet
			// stores 296 as 0x01 then 0x28.
			ByteArrayList.list.set(2, (byte) ((pkt_len - 4) >> 8));
			ByteArrayList.list.set(3, (byte) ((pkt_len - 4) & 0xFF));
			byte[] msg = ByteArrayList.getByteArray();
			sock.send(new DatagramPacket(msg, pkt_len, InetAddress.getByName("127.0.0.1"), 6037));

			// The 1 MB buffer is returned whole, and parseReply reads only as far as the length
			// field inside the reply.
			byte[] rxBuf = new byte[1024 * 1024];
			sock.setReceiveBufferSize(1024 * 1024);
			sock.receive(new DatagramPacket(rxBuf, rxBuf.length));
			return rxBuf;
		} catch (IOException e) {
			Log.e(_TAG, "IOException = " + e.toString());
			return null;
		} finally {
			if (sock != null) {
				sock.close();
			}
		}
	}

	@Override
	protected void onPostExecute(byte[] rxMsg) {
		// 0 means no reply arrived, as in the other Z-Wave tasks.
		if (rxMsg == null) {
			mCallBack.onError(0);
			return;
		}
		int failedReason = parseReply(rxMsg);
		if (failedReason == 0) {
			mCallBack.onComplete();
		} else {
			mCallBack.onError(failedReason);
		}
	}

	/**
	 * 0 for a transparent reply (254) with response code 0 or a non-zero type-102 length, else the
	 * failed reason.
	 */
	int parseReply(byte[] pkt) {
		// Anything other than a reply with this header, byte 4 equal to 1 and type 254 gives -1.
		if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD || pkt[4] != 1 || Utility.toUnsigned(pkt[5]) != 254) {
			return -1;
		}
		// The length is read big-endian, the same way doInBackground writes it.
		int length = Utility.toUnsigned(pkt[2]) * 0x100 + Utility.toUnsigned(pkt[3]);
		// The defaults of 1 make a reply that lacks fields 9 and 10 count as a failure with reason
		// 1.
		int responseCode = 1, failedReason = 1, next_value_len = 0;
		// Walks type-length-value fields from offset 6: a type byte, a length byte, then the
		// value. A field at 6 with length 1 puts the next one at 9.
		for (int ofs = 6; ofs < length; ofs += Utility.toUnsigned(pkt[ofs + 1]) + 2) {
			switch (Utility.toUnsigned(pkt[ofs])) {
				case 9:
					// Read as a signed byte, so a code above 127 comes out negative and still
					// counts as non-zero.
					responseCode = pkt[ofs + 2];
					break;
				case 10:
					failedReason = pkt[ofs + 2];
					break;
				case 102:
					// A two-byte big-endian value, where any non-zero amount counts as success
					// below.
					next_value_len = Utility.toUnsigned(pkt[ofs + 2]) * 0x100 + Utility.toUnsigned(pkt[ofs + 3]);
					break;
				default:
					break;
			}
		}
		// Either signal is enough for success, even when failedReason was also sent.
		if (responseCode == 0 || next_value_len != 0) {
			return 0;
		}
		Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		return failedReason;
	}
}

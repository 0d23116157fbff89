package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.google.common.primitives.Ints;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.ByteArrayList;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class OhterSettingSpeakerSendData extends AsyncTask<String, Void, byte[]> {
	private final static String _TAG = "SpeakerSendDataTask";
	int offset;
	int fd;
	private Callback mCallBack;

	int finalDataFlag = 0;

	CameraData cd;
	String[] Admin_data = new String[2];

	ArrayList send_cmd_data_array = new ArrayList();

	byte[] speakerData;
	byte[] sendData;

	public OhterSettingSpeakerSendData(CameraData cd, byte[] sendData,
			Callback callback) {
		super();
		this.cd = cd;
		this.mCallBack = callback;
		// The array is held by reference and read only when doInBackground runs.
		this.sendData = sendData;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		Log.e(_TAG, "onPreExecute");
		mCallBack.onPreExecute();
	}

	protected byte[] doInBackground(String... args) {
		int[] framenum = { 0, 0 };
		int[] reqSetType = { 1, 0, 0, 0, 0 };
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		DatagramSocket socket = null;
		String str = cd.camId;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(20000);
			// Resets the shared static list, since an earlier task may have left bytes in it.
			ByteArrayList.list = new ArrayList();
			ByteArrayList.list.add(Byte.valueOf((byte) 171));
			ByteArrayList.list.add(Byte.valueOf((byte) 205));
			ByteArrayList.list.add(Byte.valueOf((byte) 0));
			ByteArrayList.list.add(Byte.valueOf((byte) 0));
			ByteArrayList.list.add(Byte.valueOf((byte) 2));

			ByteArrayList.add2(253);
			ByteArrayList.add2(1, framenum, 1);
			ByteArrayList.add2(2, str);
			ByteArrayList.add2(14, Admin_data[0]);
			ByteArrayList.add2(15, Admin_data[1]);
			ByteArrayList.add2(248, reqSetType, reqSetType.length);

			addMsg(121, sendData, false);
			ByteArrayList.add2(249, Ints.toArray(this.send_cmd_data_array),
					Ints.toArray(this.send_cmd_data_array).length);
			ByteArrayList.list.add(Byte.valueOf((byte) 254));

			int len = ByteArrayList.list.size();

			// Writes len - 4 as a 16-bit big-endian length over the two placeholder bytes added at
			// indices 2 and 3.
			ByteArrayList.list.set(2, Byte.valueOf((byte) (len - 4 >> 8)));
			ByteArrayList.list.set(3, Byte.valueOf((byte) (len - 4 & 0xFF)));

			byte[] msg = ByteArrayList.getByteArray();

			Log.i(_TAG, "info pkt Len =" + len);
			InetAddress addr = InetAddress.getByName("127.0.0.1");
			int serverPort = 6037;
			DatagramPacket packet = new DatagramPacket(msg, len, addr,
					serverPort);

			socket.send(packet);
			byte[] buff = new byte[1514];
			packet = new DatagramPacket(buff, 1514);
			// A timeout after 20 seconds lands in the InterruptedIOException handler, and the
			// method then returns null.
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

		mCallBack.onPostExecute(rxMsg);

	}

	public static abstract interface Callback {
		public abstract void onPreExecute();

		public abstract void onPostExecute(byte[] rxMsg);
	}

	public void addMsg(int type, byte[] barray, boolean isStr) {

		Log.e(_TAG, "barray.length = " + barray.length);

		this.send_cmd_data_array.add(Integer.valueOf(0));
		this.send_cmd_data_array.add(Integer.valueOf(type));
		// div and mod split the length into high and low parts: 1000 bytes give div 3 and mod 232,
		// since 3 * 256 + 232 = 1000.
		int div = barray.length / 256;
		int mod = barray.length % 256;
		this.send_cmd_data_array.add(Integer.valueOf(div));

		// An empty array is written as length 1 with a single 0 byte; with isStr the low length
		// part also counts a trailing 0.
		if (barray.length == 0) {
			this.send_cmd_data_array.add(Integer.valueOf(1));
			this.send_cmd_data_array.add(Integer.valueOf(0));
		} else if (isStr) {
			this.send_cmd_data_array.add(Integer.valueOf(mod + 1));
			for (int i = 0; i < barray.length; i++) {
				this.send_cmd_data_array.add(Byte.valueOf(barray[i]));
			}
			this.send_cmd_data_array.add(Integer.valueOf(0));
		} else {
			this.send_cmd_data_array.add(Integer.valueOf(mod));
			// Bytes are boxed as Byte next to Integer entries. Ints.toArray later reads every
			// element through its int value, so bytes of 128 and above become negative ints.
			for (int i = 0; i < barray.length; i++) {
				this.send_cmd_data_array.add(Byte.valueOf(barray[i]));
			}
		}
	}

}

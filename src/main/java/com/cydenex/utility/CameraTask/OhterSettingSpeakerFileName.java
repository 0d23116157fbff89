/*
 * Sends one UDP request to a service on the local host at port 6037 and hands the raw reply to a
 * caller-supplied Callback, with the network work run off the UI thread through AsyncTask. The
 * caller sets the record size with setSizeData before execute. doInBackground then builds the
 * packet in the static ByteArrayList.list: a fixed header, the camera id, the account and password
 * from CameraData, and one command entry of type 120 whose payload is that size followed by a
 * fixed file path. addMsg collects that entry in send_cmd_data_array, which is then written as
 * field 249, and the reply (or null on any failure) reaches Callback.onPostExecute.
 */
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

import org.apache.http.util.EncodingUtils;

public class OhterSettingSpeakerFileName extends AsyncTask<String, Void, byte[]> {
	private final static String _TAG = "SpeakerFileNameTask";
	private Callback mCallBack;
	CameraData cd;
	String[] Admin_data = new String[2];
	ArrayList send_cmd_data_array = new ArrayList();
	/**
	 * Set through setSizeData and encoded as the first four payload bytes, so if it is not set
	 * before execute the payload starts with four zero bytes.
	 */
	int recodeSize;

	public OhterSettingSpeakerFileName(CameraData cd, Callback callback) {
		super();
		this.cd = cd;
		this.mCallBack = callback;
	}

	public void setSizeData(int size) {
		this.recodeSize = size;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		mCallBack.onPreExecute();
	}

	protected byte[] doInBackground(String... args) {
		DatagramSocket socket = null;
		int[] reqSetType = { 1, 0, 0, 0, 0 };
		int[] framenum = { 0, 0 };
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		String str = cd.camId;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(20000);
			// ByteArrayList.list is a static field that every task in this package builds into, so
			// it is replaced with a fresh list before each packet.
			ByteArrayList.list = new ArrayList();
			ByteArrayList.list.add(Byte.valueOf((byte) 171));
			ByteArrayList.list.add(Byte.valueOf((byte) 205));
			// Indices 2 and 3 are placeholders for the length, filled in once the packet is
			// complete.
			ByteArrayList.list.add(Byte.valueOf((byte) 0));
			ByteArrayList.list.add(Byte.valueOf((byte) 0));
			ByteArrayList.list.add(Byte.valueOf((byte) 2));
			ByteArrayList.add2(253);
			ByteArrayList.add2(1, framenum, 1);
			ByteArrayList.add2(2, str);
			ByteArrayList.add2(14, Admin_data[0]);
			ByteArrayList.add2(15, Admin_data[1]);
			ByteArrayList.add2(248, reqSetType, reqSetType.length);

			byte[] sizeBuffer = toByteArray(recodeSize);
			byte[] fileName = EncodingUtils.getAsciiBytes("/mnt/mtd/record.mu");

			// The payload is the 4-byte size followed by the 18 ASCII bytes of the path, so
			// combined is 22 bytes; for a size of 1000 it begins 0x00 0x00 0x03 0xE8.
			byte[] combined = new byte[sizeBuffer.length + fileName.length];
			for (int i = 0; i < combined.length; i++) {
				combined[i] = i < sizeBuffer.length ? sizeBuffer[i]
						: fileName[i - sizeBuffer.length];
			}

			addMsg(120, combined, false);

			ByteArrayList.add2(249, Ints.toArray(this.send_cmd_data_array),
					Ints.toArray(this.send_cmd_data_array).length);
			ByteArrayList.list.add(Byte.valueOf((byte) 254));
			int len = ByteArrayList.list.size();
			// Stores len - 4 big-endian in the placeholders, leaving the four leading bytes
			// uncounted; for a 300-byte list, 296 gives 1 at index 2 and 40 at index 3.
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
			// Blocks until a datagram arrives or the 20-second timeout raises
			// InterruptedIOException; buff is returned whole, so bytes past the actual reply stay
			// zero.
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
		if (rxMsg != null) {
			// Logs every one of the 1514 buffer bytes, not only those the reply filled.
			for (int i = 0; i < rxMsg.length; i++) {
				Log.e(_TAG, i + "  " + String.format("0x%x", rxMsg[i]));
			}
		}

		mCallBack.onPostExecute(rxMsg);

	}

	public static abstract interface Callback {
		public abstract void onPreExecute();

		public abstract void onPostExecute(byte[] rxMsg);
	}

	/**
	 * Appends one entry of 0, type, 0, a length, then the bytes. An empty array becomes length 1
	 * with a single 0, and with isStr the length also counts a trailing 0. Entries stay in
	 * send_cmd_data_array until doInBackground writes them as field 249.
	 */
	public void addMsg(int type, byte[] barray, boolean isStr) {
		this.send_cmd_data_array.add(Integer.valueOf(0));
		this.send_cmd_data_array.add(Integer.valueOf(type));
		this.send_cmd_data_array.add(Integer.valueOf(0));
		if (barray.length == 0) {
			this.send_cmd_data_array.add(Integer.valueOf(1));
			this.send_cmd_data_array.add(Integer.valueOf(0));
		} else if (isStr) {
			this.send_cmd_data_array.add(Integer.valueOf(barray.length + 1));
			for (int i = 0; i < barray.length; i++) {
				this.send_cmd_data_array.add(Byte.valueOf(barray[i]));
			}
			this.send_cmd_data_array.add(Integer.valueOf(0));
		} else {
			this.send_cmd_data_array.add(Integer.valueOf(barray.length));

			for (int i = 0; i < barray.length; i++) {
				this.send_cmd_data_array.add(Byte.valueOf(barray[i]));
			}
		}
	}

	// Big-endian encoding of a 32-bit value
	public byte[] toByteArray(int iSource) {
		int temp = iSource;
		byte[] bLocalArr = new byte[4];
		// Fills from the last index backward, taking the low 8 bits each time, so the most
		// significant byte lands at index 0.
		for (int i = 3; i > -1; i--) {
			bLocalArr[i] = new Integer(temp & 0xFF).byteValue();
			temp >>= 8;
		}
		return bLocalArr;
	}

}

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
import com.cydenex.utility.OtherSettingsTimeLapseData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class TimeLapseTask extends AsyncTask<CameraData,Void,byte[]> {
	private final String _TAG = "TimeLapse-AsycTask";

	private Context mContext;
	private Handler mHandler;

	private byte[] temp;
	private int reqType;

	/**
	 * reqType starts at 0, so a task without setReqType sends a get request.
	 */
	public final static int REQ_GET =0;// REQ Get time lapses
	public final static int REQ_SET =1;// REQ set time lapses

	/**
	 * Values sent as Message.what to the handler.
	 */
	public final static int PARSE_DONE = 55;
	public final static int PARSE_START = 44;
	public final static int PARSE_FAIL = 66;
	public final static int PARSE_SET = 77;

	/**
	 * The five values sent under tag 248, where only the first one differs between set and get.
	 */
	private final int reqSetType[] = {1,0,0,0,0};
	private final int reqGetType[] = {0,0,0,0,0};// requ type

	private OtherSettingsTimeLapseData timeLapseData;
	private final int channel_number [] = {0,0};// default
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		startTask();
	}

	@Override
	protected byte[] doInBackground(CameraData... params) {
		CameraData data = params[0];
		byte[] packet;
		String[] Admin_data = {data.save_account, data.save_password};

		DatagramSocket sock = null;
		String camid = data.camId;
		try {
			sock = new DatagramSocket();
			// Waits up to 43 seconds for the reply.
			sock.setSoTimeout(43000);
			ByteArrayList.list = new ArrayList<Byte>();

			// MAGIC_ID
			ByteArrayList.list.add((byte) 0xAB);
			ByteArrayList.list.add((byte) 0xCD);

			// MESG LEN
			ByteArrayList.list.add((byte) 0x00);
			ByteArrayList.list.add((byte) 0x00);

			// FORMAT_VERSION
			ByteArrayList.list.add((byte) 0x02);

			// Three eight-value groups, each holding a two-byte id (0x6d, 0x6e, 0x6f), a two-byte
			// length of 4 and a four-byte value. A get request sends all values as zero.
			int[] setTimeLaspe ={0,0x6d,0,0x04,0,0,0,0,0,
					0x6e,0,0x04,0,0,0,0,0,
					0x6f,0,0x04,0,0,0,0};
			if(reqType== REQ_SET){
				// Status fills the lowest byte of the first value, the four start-time bytes fill
				// the whole second value, and fps fills the lowest byte of the third.
				setTimeLaspe[7] = timeLapseData.recordingStatus;// status
				setTimeLaspe[12] =temp[0];//TL_Starttime
				setTimeLaspe[13] =temp[1];
				setTimeLaspe[14] =temp[2];
				setTimeLaspe[15] =temp[3];
				setTimeLaspe[23] =timeLapseData.fps;// fps
			}
			ByteArrayList.add2(253);
			ByteArrayList.add2(1, channel_number, 1);
			ByteArrayList.add2(2, camid);
			ByteArrayList.add2(14, Admin_data[0]);
			ByteArrayList.add2(15, Admin_data[1]);
			if(reqType == REQ_SET){
				Log.e(_TAG, "req set");
				ByteArrayList.add2(248, reqSetType, reqSetType.length); // req set
			}else {
				Log.e(_TAG, "req get");
				ByteArrayList.add2(248, reqGetType, reqGetType.length); // req get
			}
			ByteArrayList.add2(249, setTimeLaspe, setTimeLaspe.length); // time lapses info
			ByteArrayList.list.add((byte) 0xfe);

			int pkt_len = ByteArrayList.list.size();

			// Message length field, begin after magic ID
			int k = pkt_len - 4;
			byte high = (byte) (k >> 8);
			byte low = (byte) (k & 0xFF);


			ByteArrayList.list.set(2, high);
			ByteArrayList.list.set(3, low);

			packet = ByteArrayList.getByteArray();
			Log.i(_TAG, "info pkt Len ="+pkt_len);
			try {
				InetAddress local = InetAddress.getByName("127.0.0.1");
				int server_port = 6037;
				DatagramPacket p = new DatagramPacket(packet, pkt_len, local,server_port);
				try {
					sock.send(p);
					byte[] rx_buf = new byte[1048576];
					DatagramPacket rx_pkt = new DatagramPacket(rx_buf,rx_buf.length); //1MB
					sock.setReceiveBufferSize(1048576);
					try {
						sock.receive(rx_pkt);
					} catch (InterruptedIOException iioe) {
						Log.i(_TAG, "sock.receive timeout!!!");

						// A receive timeout returns null, which parseData turns into PARSE_FAIL
						// with arg1 4.
						rx_buf = null;
					} catch (IOException ie) {
						Log.e(_TAG,"IOException, ie = " + ie.toString());
						return null;
					}
					return rx_buf;
				} catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}
			} catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = "+ uhe.toString());
			}
		} catch (SocketException se) {
			Log.e(_TAG, "SocketException = " + se.toString());
		} finally {
			if (sock != null) {
				sock.close();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(byte[] result) {

		parseData(result);
	}

	private void startTask(){
		Message msg = new Message();
		msg.what = PARSE_START;
		mHandler.sendMessage(msg);
	}
	private void parseData(byte[] result){
		Message msg = new Message();
		int failedReason = -9999;

		if( result == null ){
			// 4 marks a missing reply; any other failure code comes from parseTimeLapseReply.
			failedReason = 4;
			msg.what = PARSE_FAIL;
			msg.arg1 = failedReason;
		}else{
			failedReason = CameraUtils.parseTimeLapseReply(result);
			if(failedReason == 0){
				// A get request sends the parsed settings in a Bundle under "timeLapseData", while
				// a set request sends only PARSE_SET. Any other reqType leaves what at 0.
				switch (reqType){
					case REQ_GET:
						OtherSettingsTimeLapseData timeLaspeData = new OtherSettingsTimeLapseData();
						timeLaspeData.Parse(result);

						Bundle bundle = new Bundle();
						bundle.putSerializable("timeLapseData", timeLaspeData);
						msg.what = PARSE_DONE ;
						msg.setData(bundle);
						break;
					case REQ_SET:
						msg.what = PARSE_SET;
						break;
				}
			}else{
				msg.what = PARSE_FAIL;
				msg.arg1 = failedReason;
			}
		}
		mHandler.sendMessage(msg);
	}
	/**
	 * Each setter returns this, so calls can be chained before execute.
	 */
	public TimeLapseTask setContext(Context mContext){
		this.mContext = mContext;
		return this;
	}
	public TimeLapseTask setHandler(Handler mHandler){
		this.mHandler = mHandler;
		return this;
	}
	public TimeLapseTask setReqType(int reqType){
		this.reqType =reqType;
		return this;
	}
	public TimeLapseTask getSetdata(OtherSettingsTimeLapseData timeLapseData, byte[] temp){
		this.timeLapseData = timeLapseData;
		this.temp = temp;
		return this;
	}
}

package com.cydenex.utility;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class TimeLapseAsynctask  extends AsyncTask<String, Void, byte[]>{
	private final static String TAG = "AsyncTask-TimeLapse";
	
    //progressbar animated
    private CustomProgressDialog customDialog = null;
	
	private Activity mActivity;
	private CameraData mCamData;
	int[] channel_number = new int[]{0,0};
	private int[] reqType;

	
	public TimeLapseAsynctask(Activity activity,CameraData cd,int[] reqType) {
		mActivity = activity;
		mCamData = cd;
		this.reqType = reqType;
	}
	
	@Override
	protected void onPreExecute() {
		customDialog = CustomProgressDialog.createDialog(mActivity,true);
		customDialog.show();
		
		super.onPreExecute();
	}

	@Override
	protected byte[] doInBackground(String... params) {
		String account = mCamData.save_account;
		String password = mCamData.save_password;
		String camID = mCamData.camId;
		
		
		DatagramSocket sock = null;
		try {
			sock = new DatagramSocket();
			sock.setSoTimeout(43000);
			// A fresh list is needed because the static list would otherwise still hold an earlier
			// packet.
			ByteArrayList.list = new ArrayList<Byte>();
			ByteArrayList.list.add( (byte) 0xab);// GSS_HEADER FLAG
			ByteArrayList.list.add( (byte) 0xcd);// GSS_HEADER FLAG
			// Placeholders, overwritten once the packet is complete.
			ByteArrayList.list.add( (byte) 0);// total length
			ByteArrayList.list.add( (byte) 0);// total length
			ByteArrayList.list.add( (byte) 2);
			
			// three 8-value blocks for types 109, 110 and 111, each with length 4 and a zero value
			int[] setTimeLaspe = new int[24];	
			setTimeLaspe[0] = 0;
			setTimeLaspe[1] = 109;
			setTimeLaspe[2] = 0;
			setTimeLaspe[3] = 4;
			setTimeLaspe[4] = 0;
			setTimeLaspe[5] = 0;
			setTimeLaspe[6] = 0;
			setTimeLaspe[7] = 0;
			setTimeLaspe[8] = 0;
			setTimeLaspe[9] = 110;
			setTimeLaspe[10] = 0;
			setTimeLaspe[11] = 4;
			setTimeLaspe[12] = 0;
			setTimeLaspe[13] = 0;
			setTimeLaspe[14] = 0;
			setTimeLaspe[15] = 0;
			setTimeLaspe[16] = 0;
			setTimeLaspe[17] = 111;
			setTimeLaspe[18] = 0;
			setTimeLaspe[19] = 4;
			setTimeLaspe[20] = 0;
			setTimeLaspe[21] = 0;
			setTimeLaspe[22] = 0;
			setTimeLaspe[23] = 0;
			
			ByteArrayList.add2(253);
			ByteArrayList.add2(1,channel_number,1); // channel number
			ByteArrayList.add2(2,camID); // camera id
			ByteArrayList.add2(14,account); // user account
			ByteArrayList.add2(15,password); // user password
			ByteArrayList.add2(248,reqType,reqType.length);

			ByteArrayList.add2(249,setTimeLaspe,setTimeLaspe.length);
			ByteArrayList.list.add( (byte) 0xfe);
			int len = ByteArrayList.list.size();
			// The length field counts everything after the first four bytes, including the
			// trailing 0xfe, e.g. a 300-byte packet stores 296 as 0x01, 0x28.
			int tmp = len - 4;
			byte len1 = (byte) (tmp >> 8);
			byte len2 = (byte) (tmp & 0xff);  
			ByteArrayList.list.set(2, len1);
			ByteArrayList.list.set(3, len2);
			byte[] msg1 = ByteArrayList.getByteArray();

			Log.i(TAG, "info pkt Len ="+len);
			
			try {
			int serverPort = 6037;
			InetAddress local = InetAddress.getByName("127.0.0.1");
			DatagramPacket p = new DatagramPacket(msg1,len,local,serverPort);
			
			sock.send(p);
	    
	        //wait server reply acknowledge
			byte[] rxData = new byte[1048576];
			DatagramPacket rxPkt = new DatagramPacket(rxData, rxData.length);
			
			sock.setReceiveBufferSize(1048576); // IOException
			// Blocks until one datagram arrives or the 43-second timeout throws
			// InterruptedIOException; that is caught below and the task returns null.
			sock.receive(rxPkt); // InterruptedIOException
			
			sock.close();
			// Nulling the reference keeps the finally block from closing the socket a second time.
			sock = null;
			return rxData;			
			
			} catch (InterruptedIOException e) {
			     //timeout quit thread
				Log.i(TAG, "sock.receive timeout!!!");
				
			} catch (UnknownHostException uhe) {
				Log.e(TAG, "UnknownHostException, uhe = "+uhe.toString());
			
			} catch(IOException ie){
				Log.e(TAG, "IOException, ie = "+ie.toString());
			}
			
		} catch (SocketException e) {
			Log.e(TAG, "SocketException = "+e.toString() );

		}
		finally	{
			if(sock!=null) {
				sock.close();
				sock=null;
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(byte[] result) {
		if (customDialog != null) {
			customDialog.dismiss();
			customDialog = null;
		}
		
			super.onPostExecute(result);
	}

}

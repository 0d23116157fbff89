package com.cydenex.utility.CameraTask;

import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.CameraData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class StopCameraConnecttion extends AsyncTask<CameraData, Void, byte[]>{
	private static String _TAG = "StopCameraConnecttion";
	public StopCameraConnecttion(){


	}

	@Override
	protected void onPreExecute() {

		Log.e(_TAG,"Stop connect");
	}

	@Override
	protected byte[] doInBackground(CameraData... camData) {

        // The length byte 21 below is this size minus the four bytes of magic id and length field.
        int pkt_len = 25;
        byte[] packet = new byte[pkt_len];
        // camId must encode to at least nine ASCII bytes; only the first nine are copied into the
        // packet.
        byte[] camid_array = EncodingUtils.getAsciiBytes(camData[0].camId);

        packet[0] = (byte)0xAB;
        packet[1] = (byte)0xCD;
        // MESG LEN
        packet[2] = (byte)0x00;
        packet[3] = (byte)21;
        // FORMAT_VERSION
        packet[4] = (byte)0x01;
        // MESG TYPE
        packet[5] = (byte)0x09;

        // Entry with tag 0x01, length 1 and value 0.
        packet[6] = (byte)0x01;
        packet[7] = (byte)0x01;
        packet[8] = (byte)0x00;

        // Entry with tag 0x02 and length 10: nine camId bytes followed by a zero byte.
        packet[9] = (byte)0x02;
        packet[10] = (byte)0x0A;

        packet[11] = camid_array[0];
        packet[12] = camid_array[1];
        packet[13] = camid_array[2];
        packet[14] = camid_array[3];
        packet[15] = camid_array[4];
        packet[16] = camid_array[5];
        packet[17] = camid_array[6];
        packet[18] = camid_array[7];
        packet[19] = camid_array[8];
        packet[20] = (byte)0x00;

        // Entry with tag 0x03, length 1 and value 0, then the closing 0xfe byte.
        packet[21] = (byte)0x03;
        packet[22] = (byte)0x01;
        packet[23] = (byte)0x00;

        packet[24] = (byte)0xfe;

        try {
        	InetAddress local = InetAddress.getByName("127.0.0.1");
            int server_port = 6037;
            DatagramPacket p = new DatagramPacket(packet, pkt_len, local, server_port);
            DatagramSocket sock_6037 = null;

            try {

                sock_6037 = new DatagramSocket();
                if( sock_6037 != null ){
                	sock_6037.send(p);
                    // Runs only after send returns; an IOException from send skips it.
                    NativeGSSc.native_end();
                }
                Log.i(_TAG, "Stop request sent!");
            } catch (IOException ie) {
            	Log.e(_TAG, "IOException, ie = " + ie.toString());

            } finally {
                if( sock_6037 != null ){
                    sock_6037.close();
                }
            }
        } catch (UnknownHostException uhe) {
        	Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
        }
            return null;
}
}

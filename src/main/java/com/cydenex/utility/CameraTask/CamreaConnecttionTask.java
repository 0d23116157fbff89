package com.cydenex.utility.CameraTask;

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

public class CamreaConnecttionTask extends
		AsyncTask<CameraData, Void, byte[]> {
	private final String _TAG = "CamreaConnecttionTask";

	@Override
	protected void onPreExecute(){
		Log.e(_TAG, "Start connect");
	}
	
	@Override
	protected byte[] doInBackground(CameraData... camData) {		
		DatagramSocket sock = null;
		String camid = camData[0].camId;
		
		try{
			
            sock = new DatagramSocket();
            sock.setSoTimeout(60 * 1000);

            // The id must have at least nine characters, because indices 0 to 8 are copied below;
            // a shorter id throws ArrayIndexOutOfBoundsException.
            byte[] camid_array = org.apache.http.util.EncodingUtils.getAsciiBytes(camData[0].camId);
            byte[] passwd_array = org.apache.http.util.EncodingUtils.getAsciiBytes(camData[0].password);

            // The character count equals the byte count here because the password is encoded as
            // ASCII.
            int passwd_len = camData[0].password.length();
            // Worked example: a 6-character password gives 26 + 2 + 6 = 34 bytes, and the last
            // write below, at passwd_len + 27 = 33, is the final index.
            int pkt_len = 26 + 2 + passwd_len;
            byte[] msg = new byte[pkt_len];

            msg[0] = (byte)0xAB;
            msg[1] = (byte)0xCD;
            msg[2] = 0;
            // The length excludes the first four header bytes and fits in this one byte only up to
            // 255; for the 34-byte example it is 30.
            msg[3] = (byte) (pkt_len - 4);
            msg[4] = 1; /* Version */
            msg[5] = 78; /* Message type */
            msg[6] = 0x01; /* TYPE */
            msg[7] = 0x01; /* SIZE: 1 BYTE */
            msg[8] = 0x00; /* VALUE */
            msg[9] = 0x02; /* TYPE: link id */
            // Ten bytes: nine id characters plus the zero written at index 20.
            msg[10] = 0x0a; /* SIZE */
            msg[11] = camid_array[0]; 
            msg[12] = camid_array[1]; 
            msg[13] = camid_array[2]; 
            msg[14] = camid_array[3]; 
            msg[15] = camid_array[4]; 
            msg[16] = camid_array[5]; 
            msg[17] = camid_array[6]; 
            msg[18] = camid_array[7]; 
            msg[19] = camid_array[8]; 
            msg[20] = 0x00; 

            msg[21] = 0x03; /* TYPE: password */
            // For a 6-character password the size is 7, the password lands at indices 23 to 28 and
            // its zero at 29.
            msg[22] = (byte)(passwd_len + 1); /* SIZE: password plus terminating zero */

            int passwdOfs;
            for (passwdOfs = 0; passwdOfs < passwd_len; passwdOfs++) {
                msg[passwdOfs + 23] = passwd_array[passwdOfs];
            }
            msg[passwd_len + 23] = 0;
            msg[passwd_len + 24] = 0x6a; /* TYPE */
            msg[passwd_len + 25] = 1; /* SIZE */
            msg[passwd_len + 26] = 9; /* VALUE */
            msg[passwd_len + 27] = (byte)0xFE; /* End flag */
            
            /* Send connect message to agent port. */
					InetAddress local = InetAddress.getByName ("127.0.0.1");
					DatagramPacket p = new DatagramPacket(
							msg,
							pkt_len,
							local,
							6037);
					try {
						// The finally block closes the socket again, which DatagramSocket.close
						// allows.
						sock.send(p);
						sock.close();
						return null;
						
					} catch (InterruptedIOException ie) {
						Log.i(_TAG, "read sock.receive timeout!!!");
						sock.close();
						return null;
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = " + ie.toString());

					}
            
		}catch(SocketException ex){
			Log.e(_TAG, "SocketException = " + ex.toString());
		}catch (UnknownHostException uhe) {
			Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
		}finally{
			if(sock != null) sock.close();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(byte[] rxMsg) {		
		if(rxMsg != null){
			Log.e(_TAG, "Connect Success.");
		}
	}
}

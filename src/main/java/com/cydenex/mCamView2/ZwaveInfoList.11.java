package com.cydenex.mCamView2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cydenex.redux.client.BaseFragment;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class ZwaveInfoList extends BaseFragment implements AbsListView.OnScrollListener{
	/**
	 * Static so the task callbacks can get a Context through it. It must be set before a reply is
	 * handled.
	 */
	public static View view;
	
	
	CustomProgressDialog custom_dialog;
	CameraData cd;
	ListView list;
	MsgDialog md;
	int[] send_cmd_data;
	boolean is_setting = false;
	String[] Admin_data = new String[2];
	int[] channel_number = {0, 0};
	int[] req_type = {0, 0, 0, 0, 0};
	

	
	/**
	 * Sends camid and the admin credentials in a type 0x58 request to port 6037 on the loopback
	 * address, and expects a type 89 reply.
	 */
	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;
		@Override
		protected void onPreExecute() { 
			try{
				if (custom_dialog != null){
					custom_dialog.setMessage(ZwaveInfoList.this.getString(R.string.get_settings));
					if (custom_dialog != null && !custom_dialog.isShowing()){
						custom_dialog.show();
					}
				}
			}catch(WindowManager.BadTokenException e){
				Log.i("ZwaveInfoList",e.toString());
			} catch(NullPointerException e){
				Log.i("ZwaveInfoList",e.toString());
			} catch(IllegalArgumentException e){
				Log.i("ZwaveInfoList",e.toString());
			} 

		}
		@Override
		protected byte[] doInBackground(String... params) {				

			String camid = params[0];
			DatagramSocket sock = null;
			DatagramPacket p;
			DatagramPacket rxPkt;
			byte buf[] = null;
			
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(10000); // 10 sec
				
				// Each request rebuilds the shared static list from scratch. Bytes 2 and 3 stay
				// zero until the length is known at the end.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add(Byte.valueOf((byte)0xab));
				ByteArrayList.list.add(Byte.valueOf((byte)0xcd));
				
				ByteArrayList.list.add(Byte.valueOf((byte)0x00));	//Payload length high byte
				ByteArrayList.list.add(Byte.valueOf((byte)0x00));	//Payload length low byte
							
				ByteArrayList.list.add(Byte.valueOf((byte)1));	//msg version
				ByteArrayList.list.add(Byte.valueOf((byte)0x58));	//msg type
				ByteArrayList.list.add(Byte.valueOf((byte)1));
				ByteArrayList.list.add(Byte.valueOf((byte)1));
				ByteArrayList.list.add(Byte.valueOf((byte)1));
				
				// Type 2 carries the camid, the same CAMID type written by hand in
				// SetupConnectWithCamera. Types 14 and 15 carry the admin credentials.
				ByteArrayList.add(2, camid);
				
				ByteArrayList.add(14, Admin_data[0]);
				ByteArrayList.add(15, Admin_data[1]);
				
				//end
				ByteArrayList.list.add(Byte.valueOf((byte)0xfe));
				
				//Update Payload length  
				int v = ByteArrayList.list.size();
				// Only the low length byte is written, and the high byte keeps the 0 set above.
				// For v = 40 it writes 36.
				ByteArrayList.list.set(3, (byte)(v-4));
				
				byte send_buf[] = ByteArrayList.getByteArray();
				
				int port = 6037;
				
				try {
					InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
					p = new DatagramPacket(send_buf, v,
						serverAddress, port);
					
					try {
						sock.send(p);
						
						// A reply longer than 1514 bytes is truncated by receive.
						buf = new byte[1514];
						rxPkt = new DatagramPacket(buf, buf.length);
						// Blocks until the socket timeout. The resulting SocketTimeoutException is
						// an InterruptedIOException, so it is caught below.
						sock.receive(rxPkt);
						// Nulling after close keeps the finally block from closing the socket a
						// second time.
						sock.close();
						sock = null;
						return buf;
					} catch (InterruptedIOException e) {
						Log.i("ZwaveInfoList","sock.receive timeout!!!");
					} catch (IOException e) {
						Log.e("ZwaveInfoList","IOException, ie = " + e.toString());
					}
				} catch (UnknownHostException e) {
					Log.e("ZwaveInfoList","UnknownHostException, uhe = " + e.toString());
				}
			
			
			}catch(SocketException e) {
				Log.e("ZwaveInfoList","SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
					sock = null;
				}
			}
			
			
			return null;
		}

		@Override
	   	protected void onPostExecute(byte[] resultDate){
			if (!cancelled){
				if (resultDate != null){
					int r = parseReply(resultDate);
					
					int errId;
					
					// Credentials are stored on cd only after the reply reports success.
					if (r== 0){
						cd.save_account = Admin_data[0];
						cd.save_password = Admin_data[1];
						ZwaveInfoList.this.send_zwave_cmd(5);
						
					}else{
						switch(r){
						case 5:
							errId = R.string.get_zwave_info_failed;
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 26:
							errId = R.string.usernameerror;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
						}
					
						Log.e("ZwaveInfoList","Faield reason = "+ r +". errId = "+errId);
					
					      		// Reason 26 opens dialog 4 when OK is pressed. Every other failure
					      		// finishes the activity.
					      		if (r == 26){
					      		MsgDialog md = new MsgDialog(ZwaveInfoList.view.getContext(),R.string.error, errId, false,R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) { 
										onCreateDialog(4).show();
									} 
					      		});	
								
									md.Show();
								
					      		}	
					      		else{
					      			MsgDialog md = new MsgDialog(ZwaveInfoList.view.getContext(),R.string.error, errId, false,R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) { 
											ZwaveInfoList.this.getActivity().finish();
										} 
						      		});	
										
									md.Show();
	  							}
						
					
					}
					
				}else{
					// With no reply (timeout or socket error), only the progress dialog is
					// dismissed and no error is shown.
					try {
						if (custom_dialog != null && custom_dialog.isShowing()){ 
							custom_dialog.dismiss();
						}
					}catch(WindowManager.BadTokenException e){
						Log.i("ZwaveInfoList",e.toString());
					} catch(NullPointerException e){
						Log.i("ZwaveInfoList",e.toString());
					} catch(IllegalArgumentException e){
						Log.i("ZwaveInfoList",e.toString());
					}
				} 
			}
		}

		/**
		 * Returns 0 on success, -1/-2/-3 for a bad magic, version or type, and otherwise the TLV
		 * 10 failure reason. Negative values reach the default error text.
		 */
		int parseReply(byte[] recvBuf) {
			
			int r=0;
	        
			if ((recvBuf[0] != (byte)(0xab)) || (recvBuf[1] != (byte)(0xcd))) {			
				Log.e("ZwaveInfoList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", recvBuf[0], recvBuf[1]));
				return -1;
			}
			
			int msgVer = recvBuf[4];
			if(msgVer != 1){
				Log.e("ZwaveInfoList", String.format("message format version %d incorrect", msgVer));
				return -2;
				
			}
			
			byte msgType = recvBuf[5];
			// The byte is signed, so it is widened before comparing. A reply of 89 is the request
			// type 0x58 (88) plus one.
			if(Utility.toUnsigned(msgType)  != 89){
				Log.e("ZwaveInfoList", String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", msgType, 89));
				return -3;
			}
			
			// Both start at 1, so a reply without TLV 9 counts as a failure.
			byte responseCode = 1;
			byte responseFailedReason = 1;
			int modelID=0;
			int len = Utility.toUnsigned(recvBuf[2])<<8;
			len = len + Utility.toUnsigned(recvBuf[3]);
			
			for(int i=6; i < len;){ // leave out first header
				
				// Only the first value byte of TLVs 9, 10 and 40 is read. Every other type is
				// skipped by its length.
				switch(recvBuf[i]){
				case 9:
					responseCode = recvBuf[i+2];
					break;
				case 10:
					responseFailedReason = recvBuf[i+2];					
					break;
				case 40:
					modelID = recvBuf[i+2];
					break;
				}
								
				i = i + Utility.toUnsigned(recvBuf[i+1]) + 2; // TLV header: 1 byte type + 1 bytes length + N bytes (length)
				
			}
			
			
			Log.d("ZwaveInfoList", "Parse done!");

        	if (responseCode == 0){
        		Log.i("ZwaveInfoList", String.format("Play success! modelID = %d", modelID));
        		r = 0;        		
        	}else{
        		Log.e("ZwaveInfoList", String.format("zwave responseCode = %d, failedReason = %d", responseCode, responseFailedReason));
        		r = responseFailedReason;        		
        	}
        	
			
			return r;
		}
	}
	
	
	private class SetupConnectWithCamera extends AsyncTask<String, Void, byte[]> {
		
		
		@Override
		protected void onPreExecute() { 
			
				Log.e("ZwaveInfoList", "Start connect");					
			
		}
		@Override
		protected byte[] doInBackground(String... params) {	
			
			
			String camid = params[0];
			DatagramSocket sock = null;
			DatagramPacket p;
			
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(60000); // 60 sec
				
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] passwd_array = EncodingUtils.getAsciiBytes(cd.password);
				// The password length in chars is used as its byte count, which holds only for
				// ASCII passwords.
				int passwd_Len = cd.password.length();
				
				// 28 fixed bytes: 9 header, 12 for the CAMID TLV, 2 for the password TLV header
				// plus its trailing zero, 3 for TLV 106, and the 0xfe end marker. An 8-char
				// password gives 36 bytes in total.
				int send_buf_len = 28 + passwd_Len;
				byte send_buf[] = new byte[send_buf_len];
				
				send_buf[0] = (byte)0xab;
				send_buf[1] = (byte)0xcd;
				
				send_buf[2] = 0;	//Payload length high byte
				// The length counts every byte after the first four, so 36 bytes give 32. The high
				// byte stays 0, so the whole frame must stay under 260 bytes.
				send_buf[3] = (byte)(send_buf_len-4);	//Payload length low byte
							
				send_buf[4] = 1;	//msg version
				send_buf[5] = 'N';	//type
				send_buf[6] = 1;
				send_buf[7] = 1;
				send_buf[8] = 0;
				
				send_buf[9] = 2;	//TLV type: CAMID
				// 10 is 9 camid characters plus a terminating zero. camid needs at least 9 ASCII
				// characters, and any beyond the ninth are dropped.
				send_buf[10] = 10;
				
				//CAMID
				send_buf[11] = camid_array[0];
				send_buf[12] = camid_array[1];
				send_buf[13] = camid_array[2];
				send_buf[14] = camid_array[3];
				send_buf[15] = camid_array[4];
				send_buf[16] = camid_array[5];
				send_buf[17] = camid_array[6];
				send_buf[18] = camid_array[7];
				send_buf[19] = camid_array[8];
				send_buf[20] = 0;
				
				send_buf[21] = 3;
				//Password
				send_buf[22] = (byte)(passwd_Len+1);
				for(int i=0; i< passwd_Len;i++){
					send_buf[23+i] = passwd_array[i];
				}
				send_buf[23+passwd_Len]=0;
					

				send_buf[24+passwd_Len] = 106;
				send_buf[25+passwd_Len] = 1;
				send_buf[26+passwd_Len] = 9;
					
					
				send_buf[27+passwd_Len] = (byte)0xfe;
				
				
				int port = 6037;
				
				try {
					InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
					p = new DatagramPacket(send_buf, send_buf.length,
						serverAddress, port);
					
					try {
						sock.send(p);
						
						return null;
					} catch (InterruptedIOException e) {
						Log.i("ZwaveInfoList","read sock.receive timeout!!!");
					} catch (IOException e) {
						Log.e("ZwaveInfoList","IOException, ie = " + e.toString());
					}
				} catch (UnknownHostException e) {
					Log.e("ZwaveInfoList","UnknownHostException, uhe = " + e.toString());
				}
			
			
			}catch(SocketException e) {
				Log.e("ZwaveInfoList","SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
					sock = null;
				}
			}
			
			
			return null;
		}

		@Override
	   	protected void onPostExecute(byte[] res){
			if (res != null){
				Log.e("ZwaveInfoList", "Connect Success.");					
			}
		} 
		
	}
	
	
	/**
	 * Builds a version 2 frame from channel_number, the credentials, req_type (TLV 248) and
	 * send_cmd_data (TLV 249). It returns the raw receive buffer, or null on any failure.
	 */
	public class zwave_binery_on_off extends AsyncTask<String, Void, byte[]> {
		
		@Override
		protected byte[] doInBackground(String... params) {				

			String camid = params[0];
			DatagramSocket sock = null;
			DatagramPacket p;
			DatagramPacket rxPkt;
			byte buf[] = null;
			
			try {
				is_setting = true;
				sock = new DatagramSocket();
				sock.setSoTimeout(30000); // 30 sec
				
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add(Byte.valueOf((byte)0xab));
				ByteArrayList.list.add(Byte.valueOf((byte)0xcd));
				
				ByteArrayList.list.add(Byte.valueOf((byte)0x00));//Payload length high byte
				ByteArrayList.list.add(Byte.valueOf((byte)0x00));//Payload length low byte
							
				ByteArrayList.list.add(Byte.valueOf((byte)2));//msg version
				
				ByteArrayList.add2(253);
					
				ByteArrayList.add2(1, channel_number , 1);
				
				ByteArrayList.add2(2, camid);
				ByteArrayList.add2(14, Admin_data[0]);
				ByteArrayList.add2(15, Admin_data[1]);
				
					ByteArrayList.add2( 248, req_type, req_type.length);
				
				// send_cmd_data must be assigned before the task runs, since its length is read
				// here.
				ByteArrayList.add2( 249, send_cmd_data, send_cmd_data.length);
				//end
				ByteArrayList.list.add(Byte.valueOf((byte)0xfe));
				
				//Update Payload length  
				int v = ByteArrayList.list.size();
				// Version 2 writes the length as two big-endian bytes. For v = 300, a = 296 gives
				// 0x01 and 0x28.
				int a = v-4;
				byte a1 = (byte) (a >> 8);
				byte a2 = (byte) (a & 0x0FF);
				ByteArrayList.list.set(2, a1);
				ByteArrayList.list.set(3, a2);
				
				byte send_buf[] = ByteArrayList.getByteArray();
				
				int port = 6037;
				
				try {
					InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
					p = new DatagramPacket(send_buf, v,
						serverAddress, port);
					
					try {
						sock.send(p);
						
						
						// The 1 MB buffer and the socket receive buffer are sized alike so large
						// replies are not cut short.
						buf = new byte[1024*1024];
						rxPkt = new DatagramPacket(buf,  buf.length );
						sock.setReceiveBufferSize( buf.length  );
						sock.receive(rxPkt);
						sock.close();
						sock = null;
						return buf;
						
					} catch (InterruptedIOException e) {
						
						Log.i("ZwaveInfoList","b sock.receive timeout!!!");
					} catch (IOException e) {
						Log.e("ZwaveInfoList","IOException, ie = " + e.toString());
					}
				} catch (UnknownHostException e) {
					Log.e("ZwaveInfoList","UnknownHostException, uhe = " + e.toString());
				}
			
			
			}catch(SocketException e) {
				Log.e("ZwaveInfoList","SocketException = " + e.toString());
			} finally {
				if (sock != null) {
					sock.close();
					sock = null;
				}
			}
			
			
			return null;
		}
	}
}

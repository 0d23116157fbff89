package com.cydenex.mCamView2;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cydenex.redux.client.BaseListActivity;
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

public class ZwaveRoomSettingsPage extends BaseListActivity implements AbsListView.OnScrollListener{

	CameraData cd;
	CustomProgressDialog custom_dialog;
	ListView list;
	MsgDialog md;
	int[] req_type;
	int[] send_room_cmd_data;
	boolean is_setting = false;
	/**
	 * Index 0 holds the account and index 1 the password; both are copied into cd only after a
	 * successful reply.
	 */
	String[] Admin_data = new String[2];
	int[] channel_number = {0, 0};

	// Camera server connection

	private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]>
	{
		boolean cancelled = false;
		
        @Override
        protected void onPreExecute()
        {
			try{
				// Showing the dialog can throw once the activity window is gone, so those failures
				// are logged and the task still runs.
				if(custom_dialog != null && ! custom_dialog.isShowing()){
					custom_dialog.show();
				}
			} catch (NullPointerException e) {
				Log.i("ZwaveRoomSettingsPage", e.toString());
			} catch (IllegalArgumentException e) {
				Log.i("ZwaveRoomSettingsPage", e.toString());
			} catch (WindowManager.BadTokenException e) {
				Log.i("ZwaveRoomSettingsPage", e.toString());
			}
        }
        
        @Override
        protected byte[] doInBackground(String... userName)
        {
        	DatagramSocket sock = null;
        	String camid = userName[0];
       
        	try {
	         	sock = new DatagramSocket();
	         	// A reply must arrive within 10 s; a timeout yields null and the error dialog that
	         	// closes the page.
	         	sock.setSoTimeout(10000);  

	         	// ByteArrayList.list is a static field shared by every request builder here, so it
	         	// is replaced before each packet and only one packet can be built at a time.
	         	ByteArrayList.list = new ArrayList<Byte>();
	         	ByteArrayList.list.add(new Byte((byte) 0xab));
	         	ByteArrayList.list.add(new Byte((byte) 0xcd));
	         	ByteArrayList.list.add(new Byte((byte) 0x00));
	         	ByteArrayList.list.add(new Byte((byte) 0x00));
	         	// Byte 4 is the format version that parseReply also expects to be 1 in the reply;
	         	// request type 0x58 is answered by type 89.
	         	ByteArrayList.list.add(new Byte((byte) 0x01));
	         	ByteArrayList.list.add(new Byte((byte) 0x58));
	         	ByteArrayList.list.add(new Byte((byte) 0x01));
	         	ByteArrayList.list.add(new Byte((byte) 0x01));
	         	ByteArrayList.list.add(new Byte((byte) 0x01));
	        
		    	ByteArrayList.add(2, camid);
		    	
		    	ByteArrayList.add(14,  Admin_data[0]);    
		    	ByteArrayList.add(15,  Admin_data[1]);
		    	        
	         	// The 0xfe terminator is appended before the size is taken, so it counts toward
	         	// the length.
	         	ByteArrayList.list.add(new Byte((byte) 0xfe));	       
	         	int pkt_len = ByteArrayList.list.size();
	         	// Only the low length byte is written and byte 2 stays 0, so this request must
	         	// stay under 260 bytes; a 40-byte packet gets a length of 36.
	         	ByteArrayList.list.set(3, (byte) (pkt_len - 4));
	         	byte buf[] = ByteArrayList.getByteArray();
	         	
	        	InetAddress addr = InetAddress.getByName("127.0.0.1");
	            int server_port = 6037;
	            DatagramPacket sp = new DatagramPacket( buf, pkt_len, addr, server_port );
	            
	            try {
	                sock.send( sp );
	                // for get reply
	                byte tempbyte[] = new byte[1514];
	                DatagramPacket rp = new DatagramPacket( tempbyte, tempbyte.length );
	                sock.receive( rp );
	                sock.close();
	                // The whole 1514-byte buffer is returned; parseReply relies on the length
	                // field, not the datagram size.
	                return tempbyte;
            	} catch ( InterruptedIOException iioe ) {  
            		Log.i("ZwaveRoomSettingsPage","sock.receive timeout!!!");
           		} catch ( IOException ie ) {
	                Log.e("ZwaveRoomSettingsPage","IOException, ie = " + ie.toString() );             
	            }

           } catch ( UnknownHostException uhe ) {
                Log.e("ZwaveRoomSettingsPage","UnknownHostException, uhe = " + uhe.toString() );
            } catch ( SocketException se ) {
                Log.e("ZwaveRoomSettingsPage","SocketException = " + se.toString() );
            } finally {
            	if ( sock != null )
            		sock.close();
            }
	        return null;
       }
        
        @Override
        protected void onPostExecute(byte[] rcv)
        {
        	int errId;

        	if (!cancelled) {
	        	if(rcv == null){
	        		MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, 
	        				R.string.error,
							R.string.get_settings_failed, false, 
							R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
						}
					});
	        		md.Show();
	        	}
	        	else{
	        		int failedReason = parseReply(rcv);
	        		// Only a zero result stores the credentials and sends the follow-up command.
	        		if (0 == failedReason) {
	            		cd.save_account = Admin_data[0];
	            		cd.save_password = Admin_data[1];
	            		send_zwave_cmd(5, 0,0,0,0,0,0,0,0,0);
	            	} else {
	            		switch (failedReason) {
	            		default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						case 5:
							errId = R.string.get_settings_failed;
							break;
						case 26:
							errId = R.string.usernameerror;
							break;
						}
	            		Log.e("ZwaveRoomSettingsPage", "Faield reason = " + failedReason + ". errId = " + errId);
	            		
						// Failure 26 keeps the page open and shows dialog 3; every other failure
						// closes the page.
						if(failedReason == 26){
			        		MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, 
			        				R.string.error,
									errId, false, 
									R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											showDialog(3);
									}
								});
			        		md.Show();
						}
						else{
			        		MsgDialog md = new MsgDialog(ZwaveRoomSettingsPage.this, 
			        				R.string.error,
									errId, false, 
									R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											finish();
									}
								});
			        		md.Show();
						}
	            	}
	        	}
        	}
        }
        
       int parseReply(byte[] tempbyte) {
    	   	int model_type_reply = 0;

    	    // Stays 1 if the reply has no tag 10, so a failure without a reason falls to the
    	    // default error text.
    	    int dataget = 1;   	
    	    
    	   	// Negative results mark a malformed header and map to the default error text in
    	   	// onPostExecute.
    	   	if(tempbyte[0] != (byte)0xab || tempbyte[1] != (byte)0xcd) 
    	   	{
    	   		Log.e("ZwaveRoomSettingsPage",String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", tempbyte[0], tempbyte[1]));
    	   		return -1;
    	   	}
    	   		
    	   	if(1 != tempbyte[4]) {
    	   		Log.e("ZwaveRoomSettingsPage",String.format("message format version %d incorrect", tempbyte[4]));
    	   		return -2;
    	   	}
    	   	
    	   	if (89 != Utility.toUnsigned(tempbyte[5])) {
    	   		Log.e("ZwaveRoomSettingsPage",String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", 
    	   				tempbyte[5], 89));
    	   		return -3;
    	   	}
    	    
    	    // response code 0 means success
    	    int play_result = 1;	  

    	    int tag = 0;
	
    	    // get message length 

    	    int messageLen = Utility.toUnsigned(tempbyte[2]) * 256 + Utility.toUnsigned(tempbyte[3]);

			// The loop stops at offset messageLen, or when a field's length byte and first payload
			// byte would fall outside the buffer.
			for(int temp = 6; temp < messageLen && temp + 2 < tempbyte.length;) {

				tag  = Utility.toUnsigned(tempbyte[temp]);
				
				switch(tag) {
				case 40:	// model id
					// Only the first payload byte of each field is read.
					model_type_reply = tempbyte[temp + 2];	
					break;
				case 9:		// response code
					play_result = tempbyte[temp + 2];	
					break;
				case 10:	// failure reason
					dataget = tempbyte[temp + 2];	
					break;

				default:
					break;
				}
				// skip tag, length byte and payload
				temp = temp + Utility.toUnsigned(tempbyte[temp + 1]) + 2 ;
			}
			Log.d("ZwaveRoomSettingsPage", "Parse done!");  		

			// Success requires tag 9 with value 0; a reply without tag 9 counts as failure.
			if (play_result == 0) {
				Log.i("ZwaveRoomSettingsPage", String.format("Play success! modelID = %d", model_type_reply));
				return 0;
			} else {
				Log.e("ZwaveRoomSettingsPage", String.format("admin responseCode = %d, failedReason = %d", play_result, dataget));
			}
    		
			// A nonzero response code with failure reason 0 still returns 0, which the caller
			// handles as success.
			return dataget;
		}

	}
	
	/**
	 * Sends the camera ID and password once without waiting for a reply, then starts updates.
	 */
	private class SetupConnectWithCamera extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected void onPreExecute() {
			Log.e("ZwaveRoomSettingsPage", "Start connect");
		}
		
        @Override
        protected byte[] doInBackground(String... userName)
        {
        	DatagramSocket sock = null;
        	String camid = userName[0];

        	try {
	         	sock = new DatagramSocket();
	         	sock.setSoTimeout(60000);

	    		byte byte_camid[] = EncodingUtils.getAsciiBytes(camid);
	    		byte byte_password[] = EncodingUtils.getAsciiBytes(cd.password);
	    		// The character count matches the byte count only for ASCII passwords.
	    		int temp_password_len = cd.password.length();

    		    // 28 fixed bytes plus the password; a 6-character password gives 34 bytes and a
    		    // length byte of 30.
    		    int pkt_len = 28+temp_password_len;  // this for length

	         	byte msg[] = new byte[pkt_len];

	    		msg[0] =   (byte) 0xab;
	    		msg[1] =   (byte) 0xcd;
	    		msg[2] =   (byte) 0x00;
	    		msg[3] =  (byte) (pkt_len-4); 	    		
	    		msg[4] =  (byte) 0x01;      	    		
	    		msg[5] =  (byte) 0x4e;
	    		msg[6] =  (byte) 0x01;
	    		msg[7] =  (byte) 0x01;
	    		msg[8] =  (byte) 0x00; 
	    		msg[9] =  (byte) 0x02;    		     		

	    		// Tag 2 with length 10 covers the nine ID bytes and the trailing zero.
	    		msg[10] =   (byte) 0x0a;   			
	    		// camid must have at least 9 characters; only the first 9 are sent, followed by
	    		// the zero at byte 20.
	    		msg[11] =   byte_camid[0];
	    		msg[12] =   byte_camid[1];
	    		msg[13] =   byte_camid[2];
	    		msg[14] =   byte_camid[3];
	    		msg[15] =   byte_camid[4];
	    		msg[16] =   byte_camid[5];
	    		msg[17] =   byte_camid[6];
	    		msg[18] =   byte_camid[7];
	    		msg[19] =   byte_camid[8];

	    		msg[20] =   (byte) 0x00;
	    		msg[21] =   (byte)   0x03;
	    		// The tag 3 length counts the password plus its terminating zero.
	    		msg[22] =  (byte)  (1 + temp_password_len);

	        	for(int i=0;i<temp_password_len;i++) {
	    			msg[23 + i] = byte_password[i];
	    		}
	        	msg[23+temp_password_len] = 0x00;

		    	msg[24+temp_password_len] =  	    	(byte) 0x6a;
		    	msg[25+temp_password_len] =  	    	(byte) 0x01;
		    	msg[26+temp_password_len] =  	      	(byte) 0x09; 
		    	msg[27+temp_password_len] =  	    	(byte) 0xfe;		      	    		
	         	
	        	InetAddress addr = InetAddress.getByName("127.0.0.1");
	            int server_port = 6037;
	            DatagramPacket sp = new DatagramPacket( msg, pkt_len, addr, server_port );
	            
	            try {
	                sock.send( sp );
	                sock.close();
	                return null;
            	} catch ( InterruptedIOException iioe ) {
            		Log.i("ZwaveRoomSettingsPage","read sock.receive timeout!!!");
           		} catch ( IOException ie ) {
	                Log.e("ZwaveRoomSettingsPage","IOException, ie = " + ie.toString() );             
	            }

           } catch ( UnknownHostException uhe ) {
                Log.e("ZwaveRoomSettingsPage","UnknownHostException, uhe = " + uhe.toString() );
            } catch ( SocketException se ) {
                Log.e("ZwaveRoomSettingsPage","SocketException = " + se.toString() );
            } finally {
            	if ( sock != null )
            		sock.close();
            }
	        return null;
       }
        @Override
        protected void onPostExecute(byte[] rcv)
        {
        	// doInBackground always returns null, so updates start whether or not the send worked.
        	startUpdateHandler();
        }
	}
	/**
	 * Sends the room command held in req_type and send_room_cmd_data and returns the raw reply, or
	 * null on any failure.
	 */
	private class zwave_binery_on_off extends AsyncTask<String, Void, byte[]>
	{
        @Override
        protected byte[] doInBackground(String... userName)
        {
        	DatagramSocket sock = null;
        	String camid = userName[0];
        	
        	try {
        		is_setting = true;
	         	sock = new DatagramSocket();
	         	sock.setSoTimeout(43000);  // time out
	         	
	         	//ByteArray Maker
	    		ByteArrayList.list = new ArrayList<Byte>();
	    		ByteArrayList.list.add(new Byte((byte) 0xab));
	    		ByteArrayList.list.add(new Byte((byte) 0xcd));
	    		ByteArrayList.list.add(new Byte((byte) 0x00));
	    		ByteArrayList.list.add(new Byte((byte) 0x00));
	    		// Version 2 packets carry a full two-byte length, unlike the version 1 requests
	    		// above.
	    		ByteArrayList.list.add(new Byte((byte)2));
		    	
	    		ByteArrayList.add2 ( 0xfd );
		    	ByteArrayList.add2 ( 1, channel_number,1 );
	    		ByteArrayList.add2 ( 2,camid );
		    	ByteArrayList.add2 ( 14,Admin_data[0] );
		    	ByteArrayList.add2 ( 15,Admin_data[1] );
		    	ByteArrayList.add2 ( 248,req_type ,req_type.length );
		    	ByteArrayList.add2 ( 249,send_room_cmd_data ,send_room_cmd_data.length);
		        
	         	ByteArrayList.list.add(new Byte((byte) 0xfe));
	         	
	         	int pkt_len = ByteArrayList.list.size();
	        	
	        	// packet length 
	        	int kooo = pkt_len-4;
	        	// Two-byte big-endian length without the 4-byte header: a 300-byte packet gives
	        	// 296, written as 0x01 0x28.
	        	byte tempcoo = (byte)(kooo >>8);
		    	byte tempcoo2 = (byte)(kooo & 0xff);
	    		
		    	ByteArrayList.list.set(2, tempcoo);	
		    	ByteArrayList.list.set(3, tempcoo2);	
	        	 
	         	byte buf[] = ByteArrayList.getByteArray();
	        	InetAddress addr = InetAddress.getByName("127.0.0.1");
	        	int server_port = 6037;
	            DatagramPacket sp = new DatagramPacket( buf, pkt_len, addr, server_port );
	            
	            try {
	                sock.send( sp );
	                // for get reply
	                byte tempbyte[] = new byte[1048576];
		    	
	                DatagramPacket rp = new DatagramPacket( tempbyte, tempbyte.length );
	     	       	// The OS may grant a smaller receive buffer than requested.
	     	       	sock.setReceiveBufferSize(1048576);

	     	       	Log.i("Qoo", "B1");
	                sock.receive( rp );

	                Log.i("Qoo", "B2");

	    		sock.close();
	    		return tempbyte;
            	} catch ( InterruptedIOException iioe ) {  
	            	Log.i("ZwaveRoomSettingsPage","b sock.receive timeout!!!");
           		} catch ( IOException ie ) {
	                Log.e("ZwaveRoomSettingsPage","IOException, ie = " + ie.toString() );
	            }

           } catch ( UnknownHostException uhe ) {
                Log.e("ZwaveRoomSettingsPage","UnknownHostException, uhe = " + uhe.toString() );
            } catch ( SocketException se ) {
                Log.e("ZwaveRoomSettingsPage","SocketException = " + se.toString() );
            } finally {
            	if ( sock != null )
            		sock.close();
            }
	        return null;
       }
       }
    
}

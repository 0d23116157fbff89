package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AbsListView;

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

import org.apache.http.util.EncodingUtils;

public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener
{
    int wifi_scan_state;

    int count = 50;

    CameraData cd;
    String [] Admin_data = new String[2];
    ListAdapter listAdapter = new ListAdapter();

    int set_wifi_settings_resend = 1;

    /**
     * Asynchronous task that sends the network settings to the camera and shows the result
     */
    private class SetOtherSettingsNetworkDisableTask extends AsyncTask<String, Void, byte[]> {
        boolean cancelled = false;
        private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
        
        @Override
        protected void onPreExecute(){
        	dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					//check for what key was pressed..
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
						Log.d("xxxx","recvd keycode_back, ignore it!");
						// Set before finish() so this task's onPostExecute ignores a late reply;
						// only the first, non-repeated back press is handled.
						cancelled = true;
						dialog.dismiss();
    					finish();
						return true;
					}
					return false;
				}
			});
    		try {
    			if(!dialog.isShowing()) {
    				dialog.show();
    			}
    			
    		}catch (WindowManager.BadTokenException e) {
    			Log.i("mCamView-OtherSettingsnetwork", e.toString());
    		}
        }
        
    	@Override
    	protected byte[] doInBackground(String... ids) {
    		DatagramSocket sock = null;
    		String camid = ids[0];
    		byte[] buf;
    		try {
    			sock = new DatagramSocket();
    			sock.setSoTimeout(70000); // at most 70 seconds waiting for the response

    			// Construct the message
    	    	final byte dummy_seq = 0x01;
    	    	byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
    	    	byte[] wifi_ssid_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
    	    	byte[] wifi_key_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
    	    	
    	    	// Example: a 3-byte SSID and an 8-byte key give 6 + 3 + 12 + 6 + 11 + 6 + 1 = 45
    	    	// bytes.
    	    	int size = 2 + // magic id: 0xabcd
		    	    	   2 + // total message length: excluding magic id and itself
		    	    	   1 + // protocol version
		    	    	   1 + // message type
		    	    	   
		    	    	//variable tlv:
		    	    	   3 + // sequence number
		    	    	   2 + 10 + // camera id
                       2 + // Wifi SSID Length
                       wifi_ssid_array.length + 1 +
                       2 + // Wifi Key Length
                       wifi_key_array.length + 1 +
                       2 + 4 + // wifi enable
                       1;  // trailing 0xfe
		    	    	
    	    	
    	        buf = new byte[size];
    	        
    	    	int offset = 0;
    	    	final byte GSS_IOCTL_MSG_MAGIC_ID_1 = (byte)0xab;
    	    	final byte GSS_IOCTL_MSG_MAGIC_ID_2 = (byte)0xcd;
    	    	final byte version = (byte)0x01;
    	    	
    	    	// magic id
    	    	buf[offset++] = GSS_IOCTL_MSG_MAGIC_ID_1;
    	    	buf[offset++] = GSS_IOCTL_MSG_MAGIC_ID_2;
    	    	
    	    	// message length: excluding magic id and itself
                buf[offset++] = 0;
                // The high byte is fixed at 0 and the low byte holds size - 4, e.g. 41 for a
                // 45-byte message.
                buf[offset++] = (byte)(size - 4);
    	    	
    	    	// protocol version
    	    	buf[offset++] = version;
    	        
    	        // message type
    	        final byte GSS_MSG_SET_WIFI_NETWORK_INFO_REQ = 102;
    	        buf[offset++] = GSS_MSG_SET_WIFI_NETWORK_INFO_REQ;
    	        
    	        // TLV for sequence number
    	        buf[offset++] = 0x01;
    	        buf[offset++] = 0x01;
    	        buf[offset++] = dummy_seq;
    	        
                // TLV for camera id: 9 characters and a terminating zero
                final byte GSS_IOCTL_TLV_VARIABLE_NAME_CAMERA_ID = 0x02;
                buf[offset++] = GSS_IOCTL_TLV_VARIABLE_NAME_CAMERA_ID;
                buf[offset++] = 10;
                // Exactly the first 9 characters are copied, so camid must have at least 9 ASCII
                // characters.
                for(int i = 0; i < 9; i++) {
                	buf[offset++] = camid_array[i];
    	        }
                buf[offset++] = (byte) 0x0;
                
                // TLV for WiFi SSID
                final byte GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_SSID = 0x0E;
                buf[offset++] = GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_SSID;
                
                // The length byte counts the terminating zero written after the SSID bytes.
                buf[offset++] = (byte)(wifi_ssid_array.length + 1);
                for(int i = 0; i < wifi_ssid_array.length; i++) {
                	buf[offset++] = wifi_ssid_array[i];
    	        }
                buf[offset++] = (byte) 0x0;
                 
                // TLV for WiFi Key
                final byte GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_KEY = 0x0F;
                buf[offset++] = GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_KEY;
                
                buf[offset++] = (byte)(wifi_key_array.length + 1);
                for(int i = 0; i < wifi_key_array.length; i++) {
                	buf[offset++] = wifi_key_array[i];
    	        }
                buf[offset++] = (byte) 0x0;
                
                // TLV for wifi enable
                final byte GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_ENABLE = 0x5a;
                buf[offset++] = GSS_IOCTL_TLV_VARIABLE_NAME_WIFI_ENABLE;
                buf[offset++] = 0x4;
                // The scan state is sent as 4 big-endian bytes.
                byte[] wifi_enable_type = toByteArray(wifi_scan_state);
                buf[offset++] = (byte) wifi_enable_type[0];
                buf[offset++] = (byte) wifi_enable_type[1];
                buf[offset++] = (byte) wifi_enable_type[2];
                buf[offset++] = (byte) wifi_enable_type[3];
                
                // This byte is the final +1 in size, so offset equals buf.length after it.
                buf[offset++] = (byte) 0xfe;
    	        
    			InetAddress _ip = InetAddress.getByName("127.0.0.1");
    			int port = 6037;
    			DatagramPacket p = new DatagramPacket(buf, buf.length, _ip, port);
    			try {
    				sock.send(p);
    				// 1514 bytes is the receive buffer; parseReply reads it without regard to the
    				// received length.
    				byte[] msg = new byte[1514];
    				DatagramPacket pp = new DatagramPacket(msg, msg.length);
    				sock.receive(pp);
    				
    				return msg;
    			}catch (InterruptedIOException e1) {
    				Log.i("mCamView-OtherSettingsnetwork", "sock.receive timeout!!!");
    				return null;
    			}				
    			catch (IOException e1) { 
    				Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = " + e1.toString());
    				return null;
    			}
    		} catch (UnknownHostException uhe) {
    			Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = " + uhe.toString());
    			return null;
    		} catch (SocketException e2) {
    			Log.e("mCamView-OtherSettingsnetwork", "SocketException = " + e2.toString());
    			return null;
    		} finally {
    			// Runs on every return path, so the socket is closed after success, timeout or
    			// error.
    			if (sock != null) {
    				sock.close();
    			}
    		}
    	}

    	@Override
        protected void onPostExecute(final byte[] buf) {
    		// Results are dropped once the back key has cancelled the task or the dialog is gone.
    		if ( cancelled || !dialog.isShowing()) {
    			return;
    		}
    		
    		if ( buf != null) {
    			dialog.dismiss();
    		}
  			if ( buf == null) { // In case of timeout, check it . If timeout again. Popup messagebox to tell users.
        		if(dialog.isShowing()) {
        			dialog.dismiss();
        		}
    			// The field starts at 1 and is shared by all tasks, so a failed send is retried
    			// once and the next failure shows the error.
    			if ( set_wifi_settings_resend > 0 ) {
    				// An AsyncTask instance runs only once, so a retry needs a new task.
    				new SetOtherSettingsNetworkDisableTask().execute(new String[]{cd.camId});
    				set_wifi_settings_resend--;
    			} else {
    				DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						finish();
    					}
    				};		
    				MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, R.string.settings_updated_failed, false, R.string.ok, o);
            		try {
            			md.Show();
            		}catch (WindowManager.BadTokenException e) {
            			Log.i("mCamView-OtherSettingsnetwork", e.toString());
            		}
    			}	        		
  			} else if ( buf != null ) {
  				int failedReason = parseReply(buf);
  				
  				if ( failedReason == 0 ) { // rep successfully
  					// On success the list is emptied.
  					listAdapter.count = 0;
  	        		listAdapter.notifyDataSetChanged();
  	        		
  				} else { // rep fails, checkation
  					int errId = R.string.settings_updated_failed;
  					switch ( failedReason ) {
  					case 4:
	  					errId = R.string.settings_updated_failed;
	  					break;
  					case 5:
  						errId = R.string.get_settings_failed;
  						break;
  					case 8:
  						errId = R.string.error;
  						break;
  					}
  					
  					Log.e("mCamView-OtherSettingsnetwork", "Faield reason = " + failedReason + ". errId = " + errId);
  					if ( set_wifi_settings_resend > 0 ) {
  						new SetOtherSettingsNetworkDisableTask().execute(new String[]{cd.camId});
  						set_wifi_settings_resend--;
  					} else {
  						DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
  							@Override
  							public void onClick(DialogInterface dialog, int id) {
  								finish();
  							}
  						};		
  						MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, errId, false, R.string.ok, o);
  						try {
  							md.Show();
  						}catch (WindowManager.BadTokenException e) {
  							Log.i("mCamView-OtherSettingsnetwork", e.toString());
  						}
  					}
  				}
 			}
    	} 
    	
    	int parseReply(byte[] buf) {
    		// magic id: 0xabcd
    		if ( buf[0] != (byte)0xab || buf[1] != (byte)0xcd ) {
    			Log.e("mCamView-OtherSettingsnetwork", 
    				  String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", buf[0], buf[1]));
    			// Negative results (-1 to -3) mark header mismatches; the caller treats them as
    			// failures like any other non-zero value.
    			return -1; // magic id doesn't match
    		}
    		
    		// version
    		final byte version1 = buf[4];
    		 if ( version1 != 0x1 ) {
     			Log.e("mCamView-OtherSettingsnetwork", 
       				  String.format("message format version %d incorrect", version1));
     			return -2; // version doesn't match
     		}
    		
    		// message length
    		int offset = 2;
    		// The length is a big-endian 16-bit value in bytes 2 and 3.
    		int msg_len = (Utility.toUnsigned(buf[offset++]) << 8) + 
    				Utility.toUnsigned(buf[offset++]);

    		// message type, after the version byte
    		offset++;
    		final byte GSS_MSG_SET_WIFI_NETWORK_INFO_REP = 103;
    		final byte msg_type = buf[offset++];
    		
    		 if ( msg_type != GSS_MSG_SET_WIFI_NETWORK_INFO_REP ) {
     			Log.e("mCamView-OtherSettingsnetwork", 
     				  String.format("message type %d isn't GSS_MSG_SET_WIFI_NETWORK_INFO_REP(%d)", msg_type, Integer.valueOf(GSS_MSG_SET_WIFI_NETWORK_INFO_REP)));
     			
     			return -3; // message type doesn't match
     		}

             // Both start at 1, so a reply without a 0x09 TLV counts as a failure, and one without
             // a 0x0a TLV reports reason 1.
             byte responseCode = 1; // 0 ---> success
             byte failedReason = 1;
             
             // Each TLV has a type at offset, a length at offset+1 and a value from offset+2; the
             // walk starts at 6, just after the fixed header, and needs the first value byte to be
             // inside the buffer.
             while ( offset < msg_len && offset + 2 < buf.length ) {
     			switch( buf[offset] ) {
                case 0x09:
                	responseCode = buf[offset+ 2];
                	break;
                     
                case 0x0a:
                	failedReason = buf[offset+ 2];
                	break;
             	
 				case 0x01:
 					break;
 				default:
 					Log.e("mCamView-OtherSettingsnetwork", 
 						  String.format("unknown variable 0x%x", buf[offset]));
 				}
     			
     			// The length is read unsigned, so values 128..255 still move forward; e.g. a 0x09
     			// TLV of length 1 advances by 3.
     			offset += 2 + Utility.toUnsigned(buf[offset+1]);
     		}
             Log.d("mCamView-OtherSettingsnetwork", "Parse done!");
             if (responseCode == 0 ) {
            	 return 0; // success
             } else {
            	 Log.e("mCamView-OtherSettingsnetwork", 
    						  String.format("responseCode = %d, failedReason = %d", responseCode, failedReason)); 
            	 // The caller maps 4, 5 and 8 to specific messages and shows the generic failure
            	 // text for any other non-zero value.
            	 return failedReason;
             }
             
    	}
    	
    	public byte[] toByteArray(int intVal)
        {
        int length = 4;
        byte[] b = new byte[4];
        // Writes intVal big-endian, so 1 gives {0, 0, 0, 1} and 0x01020304 gives {1, 2, 3, 4};
        // four shifts cover every byte, negative values included.
        for(int i = length - 1; i > -1; i--){ 
            b[i] = new Integer(intVal & 0x000000FF).byteValue();
            intVal >>= 8;
        }
 
        return b; 
        }
    }
}

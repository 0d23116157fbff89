package com.cydenex.mCamView2;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener {
	String set_wifi_ssid;
	String [] Admin_data = new String [2];
	int set_security_mode;
	int set_wep_encrypt;
	int set_wpa_encrypt;
	int wifi_scan_state;
	String [] wifi_set  = new String [2];
	TextView select_ap; 
	String wifi_select_ssid = "";
	ListAdapter listAdapter = new ListAdapter(); 
	
    private class SetOtherSettingsNetworkWifiTask extends AsyncTask<String, Void, byte[]> {
		CustomProgressDialog dialog;
		boolean cancelled = false;

		private SetOtherSettingsNetworkWifiTask() {
			dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
		}

		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			    @Override
			    public boolean onKey(DialogInterface dialog, int keyCode,
			            KeyEvent event) {
	    			// Back while the dialog shows leaves the screen entirely. getRepeatCount() ==
	    			// 0 reacts only to the first press of a held key.
	    			if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    				Log.d("xxxx", "recvd keycode_back, ignore it!");
	    				cancelled = true;
	    				dialog.dismiss();
	    				OtherSettingsnetwork.this.finish();
	    				return true;
	    			}
			        return false;
	    		}
			});
			// show() throws BadTokenException if the activity window is already gone, and that
			// case is only logged.
			try{
			if (!dialog.isShowing()) 
				dialog.show();
			}
			catch( WindowManager.BadTokenException e){
				Log.i("mCamView-OtherSettingsnetwork", e.toString());
			}
		}

		@Override
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			DatagramSocket sock = null;
			DatagramPacket pkt = null;
			byte[] rx_buf = null;
			
			try {
				sock = new DatagramSocket();
				// The receive below blocks for up to this long. A timeout arrives as an
				// IOException, so it ends in a null result.
				sock.setSoTimeout(155000); // 155 sec
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				// A missing SSID also blanks the wifi password, so both are sent as empty strings.
				if (wifi_set[0] == null){
					wifi_set[0] = "";
					wifi_set[1] = "";
				}
				byte[] wifi_ssid_array = EncodingUtils.getAsciiBytes(wifi_set[0]);
				byte[] wifi_pw_array = EncodingUtils.getAsciiBytes(wifi_set[1]);
				byte[] msg ;
				int acnt=account_array.length, ln = password_array.length, tln;
				int snt = wifi_ssid_array.length, pwln = wifi_pw_array.length;
				tln = acnt +ln + snt + pwln;
				
				// Size is 43 fixed bytes plus the string bytes (21 header and camid bytes, 3+3 for
				// the account and password tags and terminators, 6 for tag 90, 3 for tag 91, 6 for
				// tag 92, 1 end marker). WEP/WPA adds 9 more: 6 for the encrypt tag and 3 for the
				// password tag.
				if (set_security_mode==0)
					msg = new byte[43+tln];
				else
					msg = new byte[52+tln];
				msg[0] = (byte)0xab;  	//en magic id
				msg[1] = (byte)0xcd;
				msg[2] = 0;           	//length is 16 bits.
				// Only the low byte of the count is written and msg[2] stays 0, so the length
				// field is exact only while msg.length - 4 is at most 255.
				msg[3] = (byte)(msg.length - 4);			//remained check
				msg[4] = 1;	//Version
				msg[5] = 0x66;	//operID
				// Each field from here on is tag, length, value. Tag 1 has length 1 and value 1.
				msg[6] = 1;
				msg[7] = 1;
				msg[8] = 1;
				msg[9] = 2;
				// Tag 2 carries the camera id: 9 ASCII bytes plus a 0 terminator, hence length 10.
				// camid must have at least 9 characters; only the first 9 are sent.
				msg[10] = 10;
				msg[11] = camid_array[0]; msg[12] = camid_array[1];
				msg[13] = camid_array[2]; msg[14] = camid_array[3];
				msg[15] = camid_array[4]; msg[16] = camid_array[5];
				msg[17] = camid_array[6]; msg[18] = camid_array[7];
				msg[19] = camid_array[8]; msg[20] = 0;
				msg[21] = 14;
				// String lengths count the trailing 0, and the cast keeps only the low 8 bits.
				msg[22] = (byte)(account_array.length +1);
				for (int i = 0; i < account_array.length; i ++)
					msg[23 + i] = account_array[i];
				msg[23 + account_array.length] = 0;
				msg[23 + account_array.length+1] = 15;
				msg[23 + account_array.length+2] = (byte)(password_array.length +1);
				for (int j = 0; j < password_array.length; j ++)
					msg[23 + account_array.length+3 + j] = password_array[j];
				msg[23 + account_array.length+3 + password_array.length] = 0;
				msg[23 + account_array.length+3 + password_array.length+1] = 90;
				msg[23 + account_array.length+3 + password_array.length+2] = 4;
				byte[] wifi_enable_type = toByteArray(wifi_scan_state);
				msg[23 + account_array.length+3 + password_array.length+3] = wifi_enable_type[0];
				msg[23 + account_array.length+3 + password_array.length+4] = wifi_enable_type[1];
				msg[23 + account_array.length+3 + password_array.length+5] = wifi_enable_type[2];
				msg[23 + account_array.length+3 + password_array.length+6] = wifi_enable_type[3];
				msg[23 + account_array.length+3 + password_array.length+6+1] = 91;
				msg[23 + account_array.length+3 + password_array.length+6+2] = (byte)(wifi_ssid_array.length + 1);
				for (int m = 0; m < wifi_ssid_array.length; m ++) {
					msg[23 + account_array.length+3 + password_array.length+6+3 +m ] = wifi_ssid_array[m];
					Log.i("mCamView-OtherSettingsnetwork", String.format("wifi ssid [%d] =  %s", m,wifi_ssid_array[m]));
				}
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length ] = 0;
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length +1 ] = 92;
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length +2 ] = 4;
				byte[] security_mode_type = toByteArray(set_security_mode);
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+3 ] = security_mode_type[0];
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+4 ] = security_mode_type[1];
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+5 ] = security_mode_type[2];
				msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+6 ] = security_mode_type[3];
				switch(set_security_mode){
				case 0:
					break;
				case 1:
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+7 ]=93;
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+8 ]=4;
					byte[] wep_encrypt = toByteArray(set_wep_encrypt);
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+9 ] = wep_encrypt[0];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+10 ] = wep_encrypt[1];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+11 ] = wep_encrypt[2];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+12 ] = wep_encrypt[3];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+13 ]=94;
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+14] = (byte)(wifi_pw_array.length + 1);
					for (int n = 0; n < wifi_pw_array.length; n ++) {
						msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+15 +n ] = wifi_pw_array[n];
					}
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+15 + wifi_pw_array.length] = 0;
					break;
				case 2:
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+7 ]=95;
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+8 ]=4;
					byte[] wpa_encrypt = toByteArray(set_wpa_encrypt);
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+9 ] = wpa_encrypt[0];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+10 ] = wpa_encrypt[1];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+11 ] = wpa_encrypt[2];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+12 ] = wpa_encrypt[3];
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+13 ]=96;
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+14] = (byte)(wifi_pw_array.length + 1);
					for (int n = 0; n < wifi_pw_array.length; n ++) {
						msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+15 +n ] = wifi_pw_array[n];
					}
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+15 + wifi_pw_array.length] = 0;
				}
				// end marker in the last byte of the packet
				if (set_security_mode == 0)
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+7+wifi_pw_array.length] = (byte)0xfe;
				else
					msg[23 + account_array.length+3 + password_array.length+6+3 + wifi_ssid_array.length+7+4+4+1+wifi_pw_array.length] = (byte)0xfe;
				
				
				// The request goes to a UDP service on this device at port 6037, not straight to
				// the camera.
				InetAddress addr = InetAddress.getByName("127.0.0.1");
				pkt = new DatagramPacket(msg, msg.length, addr, 6037);
				try{
					sock.send(pkt);
					
					// The whole 1514-byte buffer is returned whatever the datagram length.
					// parseReply limits itself by the length field in the header, not by the bytes
					// received.
					rx_buf = new byte[1514];
					pkt = new DatagramPacket(rx_buf, rx_buf.length);
					sock.receive(pkt);
					
				} catch (IOException ie) {
					Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = " + ie.toString());
					return null;
				} 
			} catch (UnknownHostException uhe) {
				Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = " + uhe.toString());
				return null;
			} catch (SocketException e) {
            	Log.e("mCamView-OtherSettingsnetwork", "SocketException = " + e.toString());
            	return null;
            } finally {
            	if (sock != null)
            		sock.close();
            }
            return rx_buf;
		}

		/*
		 * On reply, show the new access point or an error dialog
		 */
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if (dialog.isShowing())
				dialog.dismiss();
			if (rxMsg == null) {
				MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
						R.string.error,
						R.string.settings_updated_failed,
						false,
						R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								OtherSettingsnetwork.this.finish();
							}
				});
				try{
					md.Show();
				}
				catch(WindowManager.BadTokenException e){
					;
				}
			} else {
				// Negative results (-1 bad magic, -2 bad version, -3 malformed) fall to the
				// default message, like any unmapped reason.
				int failedReason = parseReply(rxMsg);
				if (failedReason == 0) {
						// The label takes set_wifi_ssid, not the SSID just sent from wifi_set[0].
						select_ap.setText(set_wifi_ssid);
						wifi_select_ssid = set_wifi_ssid;
						listAdapter.notifyDataSetChanged();
				} else {
					int errId;
					switch (failedReason) {
					case 8:
						errId = R.string.error;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;		
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					default:
						errId = R.string.setsettings_set_video_settings_failed;
					}
					Log.e("mCamView-OtherSettingsnetwork", "Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
							R.string.error,
							errId,
							false,
							R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									OtherSettingsnetwork.this.finish();
								}
					});
					try{
						md.Show();	
					}
					catch( WindowManager.BadTokenException e1){
						Log.i("mCamView-OtherSettingsnetwork", e1.toString());
					}
				}
			}
		}

		
		/*
		 * parse returned message
		 * return 0 if all went well, failedReason if responseCode says operation failed, 
		 *        -1 if magic id is wrong, -2 if version wasn't correct, -3 if message
		 *        wasn't as expected
		 */
		int parseReply(byte[] pkt) {
			byte responseCode;
			byte failedReason;

			if (pkt.length < 6) {
				Log.e("mCamView-OtherSettingsnetwork", 
					    String.format("message too short, length = %d", pkt.length));
				return -3;
			}
			if (pkt[0] != (byte)0xab || pkt[1] != (byte)0xcd) {  //en magic id			
				Log.e("mCamView-OtherSettingsnetwork", 
					  String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			} 
			if (1 != pkt[4]) {	//Version
				Log.e("mCamView-OtherSettingsnetwork", 
					    String.format("message format version %d incorrect", pkt[4]));
				return -2;
			} 
			// The reply operID is 103, one above the request's 0x66 (102).
			if (103 != pkt[5]) {	//operID;
				Log.e("mCamView-OtherSettingsnetwork",  
					    String.format("message type %d isn't GSS_MSG_SET_WIFI_NETWORK_INFO_REP(%d)", pkt[5], 103));
				return -3;
			}
			// Both start at 1, so a reply with no tag 9 counts as a failure with reason 1.
			responseCode = 1;
			failedReason = 1;
			// Big-endian 16-bit length, capped at the buffer size so reads stay in bounds.
			int len = Utility.toUnsigned(pkt[2])*256 + Utility.toUnsigned(pkt[3]);
			if (len > pkt.length)
				len = pkt.length;
			// rcvIdx + 1 < len keeps the length byte readable. Each step moves at least 2 bytes,
			// so the walk always ends.
			for (int rcvIdx = 6; rcvIdx + 1 < len; ) {
				switch (pkt[rcvIdx]) {
				case 1:
					break;
				case 9:
					// Only the first byte of the value is read, and only if it lies inside len.
					if (rcvIdx + 2 < len)
						responseCode = pkt[rcvIdx+2];
					break;
				case 10:
					if (rcvIdx + 2 < len)
						failedReason = pkt[rcvIdx+2];
					break;
				default:
					Log.e("mCamView-OtherSettingsnetwork", 
			    			String.format("unknown variable 0x%x", pkt[rcvIdx]));
					break;
				}
				// Skip tag, length byte and value. For example, a tag 9 field with length 1 at
				// index 6 moves the walk to index 9.
				rcvIdx += Utility.toUnsigned(pkt[rcvIdx+1])+2;
			}
			Log.d("mCamView-OtherSettingsnetwork", "Parse done!");
			if (responseCode != 0) {
				Log.e("mCamView-OtherSettingsnetwork",
					  String.format("responseCode = %d, failedReason = %d",
					  responseCode, failedReason));
				return failedReason;
			}
			return 0;
		}
		
		/**
		 * Big-endian encoding, so 258 gives {0, 0, 1, 2}. The shift keeps the sign, so -1 gives
		 * four 0xff bytes.
		 */
		public byte[] toByteArray(int number){
	        int temp = number;
	        byte[] ba = new byte[4];
	        for(int i=3;i>-1;i--){
	            ba[i] = new Integer(temp&0xff).byteValue();
	            temp = temp>>8;
	        }
	        return ba;
	    }
    }
}

package com.cydenex.mCamView2;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsNetworkWiFiScanData;
import com.cydenex.utility.Utility;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener{
	Bundle bundle;
	CameraData cd;
	OtherSettingsNetworkWiFiScanData osnwsd;
	int set_security_mode;
	int set_wep_encrypt;
	String set_wifi_ssid;
	int set_wpa_encrypt;
	String[] Admin_data = new String[2];
	String[] wifi_set = new String[2];
	int scan_resend = 1;
	boolean isParseData = false;

	private class OtherSettingsWifiScaninfoTask extends AsyncTask<String, Void, byte[]> {
		CustomProgressDialog dialog;
		boolean cancelled = false;
		
		private OtherSettingsWifiScaninfoTask() {
			dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
			cancelled = false;
		}
		
		protected void onPreExecute() {
			  dialog.setCanceledOnTouchOutside(false);
		    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		    		// The repeat-count check makes a held back key act only once. Dismissing also
		    		// finishes the activity, while the background request keeps running until it
		    		// returns.
		    		if (keyCode == KeyEvent.KEYCODE_BACK
		    				&& event.getRepeatCount() == 0) {
		    	    	cancelled = true;
		    	    	dialog.dismiss();
		    	    	finish();
		    			return true;
		    		}
		        return false;
		        }
		    });
		    // Showing a dialog after the activity's window is gone throws BadTokenException, so it
		    // is only logged.
		    try {
		    	if (!dialog.isShowing())
		    		dialog.show();
		    } catch (WindowManager.BadTokenException e) {
		    	Log.i("mCamView-OtherSettingsnetwork", e.toString());
		    }
		}
		
		protected byte[] doInBackground(String... params) {
			
			String camId = params[0];
			DatagramSocket sock = null;
            String admin_name = (String)bundle.getSerializable("admin_account");	
            String admin_pw = (String)bundle.getSerializable("admin_pw");	
            Admin_data[0] = admin_name;
            Admin_data[1] = admin_pw;
			byte buffer[] = null;
			int msg_len = 0; 
			int user_len = 0;
			int pw_len = 0;
			
			try {
				sock = new DatagramSocket();
				// Each attempt may block up to 30 s in receive, so with the single retry an error
				// can take about a minute to appear.
				sock.setSoTimeout(30*1000);

				byte[] cam_id = EncodingUtils.getAsciiBytes(camId);
				byte[] user = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] pw = EncodingUtils.getAsciiBytes(Admin_data[1]);
				user_len = user.length;
                pw_len = pw.length;
                
                int admin_len = user_len + pw_len;
				int   i = 0, data_len = 0, cnt = 0;
				// Fixed part of the request is 80 bytes: 6-byte header, 3-byte TLV, 12-byte
				// camera-id TLV, two 2-byte string headers each with a terminating 0, thirteen
				// 4-byte entries and one stop byte. For user "admin" and password "1234", msg_len
				// is 5+4+80 = 89.
				msg_len = admin_len + 80; 
				// The length field counts every byte after the magic and the length bytes, so 89 -
				// 4 = 85.
				data_len = msg_len - 4;
				byte []msg = new byte[msg_len];

				msg[0] = (byte)0xAB;
				msg[1] = (byte)0xCD;
				msg[2] = (byte)0;
				// The high length byte is always 0, so the receiver only sees data_len modulo 256.
				// The value matches only while the user and password together are at most 179
				// bytes.
				msg[3] = (byte)(data_len);
				msg[4] = (byte)1;
				msg[5] = (byte)100;
				
				msg[6] = (byte)1;
				msg[7] = (byte)1;
				msg[8] = (byte)1;
			
				msg[9] = (byte)2;
				
				msg[10] = (byte)10;
				
				// Exactly 9 bytes of camId are copied, so camId must have at least 9 ASCII
				// characters or this throws. Any extra characters are dropped, and the TLV length
				// of 10 covers these 9 plus the 0 below.
				msg[11] = cam_id[0];
				msg[12] = cam_id[1];
				msg[13] = cam_id[2];
				msg[14] = cam_id[3];
				msg[15] = cam_id[4];
				msg[16] = cam_id[5];
				msg[17] = cam_id[6];
				msg[18] = cam_id[7];
				msg[19] = cam_id[8];
				msg[20] = (byte)0;
		           
                
				msg[21] = (byte)14;
				msg[22] = (byte)(user.length + 1);
				
				for( i = 0; i < user.length; i++ )
				{
					msg[i+23] = user[i];
				}
				msg[i+23] = (byte)0;
				
				// i equals user.length here, so i + 24 is the first byte after the user name's
				// terminating 0.
				i = i + 24;
                msg[i]=(byte)0x0f;
                i++;
				msg[i] = (byte)(pw.length+1);//password length
				 for( i = i+1, cnt = 0; cnt < pw.length; i++, cnt++ )
		         {
		            msg[i] = pw[cnt];
		              
		         }                                        
				msg[i]=(byte)0;
			
		    // k is the index of the password's terminator, so the stop byte at k + 53 lands on
		    // msg_len - 1. Changing the entry count needs a matching change to the 80.
		    int k = i;	
				// Each entry is a type byte, a length of 2 and a zero value.
				msg[k+1] = (byte)0x7b;
				msg[k+2] = (byte)2;
				msg[k+3] = (byte)0;
				msg[k+4] = (byte)0;
				
				msg[k+5] = (byte)0x5b;
				msg[k+6] = (byte)2;
				msg[k+7] = (byte)0;
				msg[k+8] = (byte)0;
				
				msg[k+9] = (byte)0x5c;
				msg[k+10] = (byte)2;
				msg[k+11] = (byte)0;
				msg[k+12] = (byte)0;
				
				msg[k+13] = (byte)0x5d;
				msg[k+14] = (byte)2;
				msg[k+15] = (byte)0;
				msg[k+16] = (byte)0;
				
				msg[k+17] = (byte)0x5e;
				msg[k+18] = (byte)2;
				msg[k+19] = (byte)0;
				msg[k+20] = (byte)0;
				
				msg[k+21] = (byte)0x5f;
				msg[k+22] = (byte)2;
				msg[k+23] = (byte)0;
				msg[k+24] = (byte)0;
				
				msg[k+25] = (byte)0x60;
				msg[k+26] = (byte)2;
				msg[k+27] = (byte)0;
				msg[k+28] = (byte)0;
				
				msg[k+29] = (byte)0x7d;
				msg[k+30] = (byte)2;
				msg[k+31] = (byte)0;
				msg[k+32] = (byte)0;
				
				msg[k+33] = (byte)0x7e;
				msg[k+34] = (byte)2;
				msg[k+35] = (byte)0;
				msg[k+36] = (byte)0;
				
				msg[k+37] = (byte)0x7f;
				msg[k+38] = (byte)2;
				msg[k+39] = (byte)0;
				msg[k+40] = (byte)0;
				
				msg[k+41] = (byte)0x80;
				msg[k+42] = (byte)2;
				msg[k+43] = (byte)0;
				msg[k+44] = (byte)0;
				
				msg[k+45] = (byte)0x81;
				msg[k+46] = (byte)2;
				msg[k+47] = (byte)0;
				msg[k+48] = (byte)0;
				
				msg[k+49] = (byte)0x82;
				msg[k+50] = (byte)2;
				msg[k+51] = (byte)0;
				msg[k+52] = (byte)0;
				
				msg[k+53] = (byte)0xfe;//stop
                
				InetAddress local;
				try {
					local = InetAddress.getByName("127.0.0.1");
					DatagramPacket packet = new DatagramPacket(msg, msg_len, local, 6037);
					try {
						sock.send(packet);

					    // The whole 1514-byte array is returned whatever the datagram length was.
					    // Bytes past the reply stay 0.
					    byte inMessage[] = new byte[1514];
				        DatagramPacket dpkt = new DatagramPacket(inMessage, inMessage.length);
		                sock.receive(dpkt);
		                buffer = inMessage;
					} catch (InterruptedIOException e) {
						Log.i("mCamView-OtherSettingsnetwork", "sock.receive timeout!!!");
						return null;
					}
					catch (IOException ie) {
						Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = " + ie.toString());
						return null;
					}
				} catch (UnknownHostException e1) {
					Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = " + e1.toString());
                	return null;
				}
			} catch (SocketException se) {
				Log.e("mCamView-OtherSettingsnetwork", "SocketException = " + se.toString());
				return null;
			}
			finally {
				if(sock != null)
					sock.close();
			}
			return buffer;
		}

		protected void onPostExecute(byte[] result) {
			if (dialog.isShowing())
				dialog.dismiss();
			if (result == null) {
				// scan_resend starts at 1, giving one retry before the dialog that closes the
				// activity. The decrement runs on the UI thread before the retried task can post
				// its result.
				if (scan_resend > 0) {
					new OtherSettingsWifiScaninfoTask().execute(cd.camId);
					scan_resend--;
				} else {
					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
							R.string.error, R.string.get_settings_failed,
							false, R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									finish();
								}
							});
					try {
						md.Show();
					}
					catch (WindowManager.BadTokenException e) {
						Log.i("mCamView-OtherSettingsnetwork", e.toString());
					}
				}
				return;
			}
			
			int failedReason = parseReply(result);

			if (failedReason == 0) {
				osnwsd = new OtherSettingsNetworkWiFiScanData();
				osnwsd.Parse(result);
				 show_scan_settings();
				
				wifi_set[0]=osnwsd.wifi_ssid;
				set_security_mode=osnwsd.wifi_sercurity_mode;
				set_wifi_ssid = wifi_set[0];

				// A mode other than 0, 1 or 2 leaves wifi_set[1] unchanged.
				switch (set_security_mode) {
					case 0: // security disabled
						wifi_set[0] = set_wifi_ssid;
						wifi_set[1] = "";
						break;
			
					case 1: // WEP
						wifi_set[1] = osnwsd.wifi_wep_key;

						// These lengths are the 5/13-character ASCII and 10/26-digit hex WEP key
						// forms. Any other length only shows a message and leaves set_wep_encrypt
						// as it was.
						if (wifi_set[1].length() == 5)
							set_wep_encrypt =  63;
						else if (wifi_set[1].length() == 10)
							set_wep_encrypt = 64;
						else if (wifi_set[1].length() == 13)
							set_wep_encrypt = 127;
						else if (wifi_set[1].length() == 26)
							set_wep_encrypt = 128;
						else {
							MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
									R.string.error, R.string.network_wifi_encrypt_error,
									false, R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,	int which) {
											;
										}
									});
							try {
								md.Show();
							}
							catch (WindowManager.BadTokenException e) {
								Log.i("mCamView-OtherSettingsnetwork", e.toString());
							}
						}
						break;
						
					case 2: // WPA-PSK
						wifi_set[1] = osnwsd.wifi_wpa_key;
						set_wpa_encrypt=1;
						break;
				}
				
				// The set task is posted 100 ms later and only when isParseData is true. The shown
				// code never sets it to true.
				if ( isParseData ) {
		    		Handler handler = new Handler();
			    	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
						}
			    	},100);
				}
					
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
					errId = R.string.getsettings_get_Other_settings_failed;
					break;
				}
				Log.e("mCamView-OtherSettingsnetwork", "Faield reason = " + failedReason + ". errId = " + errId);

				if (scan_resend > 0) {
					new OtherSettingsWifiScaninfoTask().execute(cd.camId);
					scan_resend--;
				} else {
					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
							R.string.error, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									finish();
								}
							});
					try {
						md.Show();
					}
					catch (WindowManager.BadTokenException e) {
						Log.i("mCamView-OtherSettingsnetwork", e.toString());
					}
				}
			}
		}
		
		/**
		 * Returns 0 on success, -1 to -3 for a wrong magic, version or message type, otherwise the
		 * failed-reason value. That value is 1 when the reply has no 0x0a entry.
		 */
		int parseReply(byte []msg) {
			// First check message format
			if (msg[0]  != (byte) 0xAB || msg[1]  != (byte) 0xCD) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0], msg[1]));
				return -1;
			}

			// message format version check
			if (msg[4] != 1) {
				Log.e("mCamView-OtherSettingsnetwork", String.format(
						"message format version %d incorrect", msg[4]));
				return -2;
			}

			if (msg[5] != 101) {
				Log.e("mCamView-OtherSettingsnetwork", String
						.format(
								"message type %d isn't GSS_MSG_GET_WIFI_NETWORK_INFO_REP(%d)",
								msg[5], 101));
				return -3;
			}

			// Big-endian 16-bit length from bytes 2 and 3.
			int dataLen = (Utility.toUnsigned(msg[2]) << 8)  + Utility.toUnsigned(msg[3]);
			
			byte responseCode = 1;
			byte failedReason = 1;
			byte _modelID = 0;
			int i = 0, type;
			
			Log.i("mCamView-OtherSettingsnetwork", String.format("dataLen = %d i = %d ", dataLen, i));
			// Walks type/length/value entries from offset 6. The loop stops at dataLen, or when
			// the type, the length and the first value byte would not all fit in the buffer. Only
			// the first value byte of each entry is read.
			for (i = 6; i < dataLen && i + 2 < msg.length; i = i + 2 + Utility.toUnsigned(msg[i+1])) {
				type = msg[i];
				switch (type) {
				case 0x09: 
					responseCode = msg[i+2];
					break;
				case 0x0a: 
					failedReason = msg[i+2];
					break;	
				case 0x28: 
					_modelID = msg[i+2];
					break;	
					
				default:
					break;
				}
			}
			
			
			Log.d("mCamView-OtherSettingsnetwork", "Parse done!");

			// A response code of 0 counts as success even if a failed reason was also sent.
			if (responseCode == 0) {
				Log.i("mCamView-OtherSettingsnetwork", String.format("Play success! modelID = %d", _modelID));
				return 0;
			} else {
				Log.e("mCamView-OtherSettingsnetwork", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}
			return failedReason;
		}

	}


}

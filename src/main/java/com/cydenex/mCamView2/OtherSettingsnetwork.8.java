package com.cydenex.mCamView2;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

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

/**
 * Fetches the camera's Wi-Fi network settings with a UDP request to a local service on port 6037,
 * then shows them.
 */
public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener {
	
	Bundle bundle;
	CameraData cd;
	String[] Admin_data = new String[2];
	int get_wifi_info_resend = 1;
	OtherSettingsNetworkWiFiScanData osnwsd;
	int wifi_scan_state;
	int count = 50;
	
	private class OtherSettingsNetworkinfoTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
		boolean cancelled = false;
		
		@Override
		protected void onPreExecute () {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Only the first back event acts; repeats while the key is held are ignored.
					// The background receive keeps running until it returns or times out.
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					}
					return false;
				}
			});
			
	        // Showing a dialog after the activity window is gone throws BadTokenException; it is
	        // logged rather than crashing.
	        try {
	            if (!dialog.isShowing()) {
	                dialog.show();
	            }
	        } catch (WindowManager.BadTokenException e) {
	        	Log.i("mCamView-OtherSettingsnetwork", e.toString());
	        }
		}
		
		@Override
		protected byte[] doInBackground(String... params) {
			String admin_account;
			String admin_pw;
			DatagramSocket sock = null;
			InetAddress ia;
			int port = 6037;
			final int GSS_MSG_GET_WIFI_NETWORK_INFO_REQ = 100;
			final int GSS_IE_VENDOR_USERNAME = 14;
			final int GSS_IE_VENDOR_PASSWORD = 15;
			
			/* message format version */
			final int GSS_MSG_VERSION_1 = 1;
			
			byte[] rxBuf = new byte[1514];  /* Primary receive buffer, a standard 1.5k received packet */
			// bundle must already hold the admin account and password; they are copied into
			// Admin_data and sent in the request.
			admin_account = (String) bundle.getSerializable("admin_account");
			admin_pw = (String) bundle.getSerializable("admin_pw");
			Admin_data[0] = admin_account;
			Admin_data[1] = admin_pw;
			
			String camid = params[0];
			byte[] camidPkt = null;
			byte[] accountPkt = null;
			byte[] pwPkt = null;
			int i = 0;
			
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(30 * 1000);
				
				camidPkt = EncodingUtils.getAsciiBytes(camid);
				accountPkt = EncodingUtils.getAsciiBytes(Admin_data[0]);
				pwPkt = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// The fixed 32 bytes are 6 header bytes, a 3-byte element, the camera id element
				// (2 + 9 id bytes + terminator), the type and length bytes of the username and
				// password elements, their two terminators, a 4-byte element and the final byte.
				int pktLength = 32 + accountPkt.length + pwPkt.length;
				byte[] txBuf = new byte[pktLength];
				
				txBuf[0] = (byte) 0xAB;
				txBuf[1] = (byte) 0xCD;
				txBuf[2] = (byte) 0;
				// The length counts every byte after the first four. It is written only to byte 3,
				// with byte 2 left at 0, so it holds while pktLength-4 stays within 255. With a
				// 5-byte account and a 4-byte password, pktLength is 41 and byte 3 is 37.
				txBuf[3] = (byte) (pktLength-4);
				txBuf[4] = (byte) GSS_MSG_VERSION_1;
				txBuf[5] = (byte) GSS_MSG_GET_WIFI_NETWORK_INFO_REQ;
				txBuf[6] = (byte) 1;

				txBuf[7] = (byte) 1;
				txBuf[8] = (byte) 1;
				txBuf[9] = (byte) 2;
				txBuf[10] = (byte) 10;
				// camid must have at least 9 ASCII characters. Only the first 9 are sent, followed
				// by the 0 at byte 20; the length 10 in byte 10 includes that terminator.
				txBuf[11] = (byte) camidPkt[0];
				txBuf[12] = (byte) camidPkt[1];
				txBuf[13] = (byte) camidPkt[2];
				txBuf[14] = (byte) camidPkt[3];
				txBuf[15] = (byte) camidPkt[4];
				txBuf[16] = (byte) camidPkt[5];
				txBuf[17] = (byte) camidPkt[6];
				txBuf[18] = (byte) camidPkt[7];
				txBuf[19] = (byte) camidPkt[8];
				
				txBuf[20] = (byte) 0;//NULL
				txBuf[21] = (byte) GSS_IE_VENDOR_USERNAME;
				txBuf[22] = (byte) (accountPkt.length + 1);//account (+1 for null)
				for(i = 0;i < accountPkt.length; i++){
					txBuf[23 + i] = (byte) accountPkt[i];
				}
				txBuf[23 + accountPkt.length] = (byte) 0;//NULL

				txBuf[24 + accountPkt.length] = (byte) GSS_IE_VENDOR_PASSWORD;
				txBuf[25 + accountPkt.length] = (byte) (pwPkt.length+1);//pw (+1 for null)
				for(i = 0;i < pwPkt.length; i++){
					txBuf[26 + accountPkt.length + i] = pwPkt[i];
				}
				txBuf[26 + accountPkt.length + pwPkt.length] = 0;//NULL
				txBuf[27 + accountPkt.length + pwPkt.length] = 0x5A;
				txBuf[28 + accountPkt.length + pwPkt.length] = 0x02;
				
				txBuf[29 + accountPkt.length + pwPkt.length] = 0x00;
				txBuf[30 + accountPkt.length + pwPkt.length] = 0x00;
				txBuf[31 + accountPkt.length + pwPkt.length] = (byte) 0xFE;
				
				ia = InetAddress.getByName("127.0.0.1");
				
				DatagramPacket txPacket = new DatagramPacket(txBuf, txBuf.length, ia, port);
				sock.send(txPacket);
				
				DatagramPacket rxPacket = new DatagramPacket(rxBuf, rxBuf.length);
				sock.receive(rxPacket);
				// The whole 1514-byte buffer is returned, not trimmed to the received length;
				// parseReply bounds its scan by the length in bytes 2-3.
				return rxBuf;
			} catch (SocketException se) {
				Log.e("mCamView-OtherSettingsnetwork", "SocketException = " + se.toString());
				return null;
			}  catch (InterruptedIOException iioe) {
				Log.i("mCamView-OtherSettingsnetwork", "sock.receive timeout!!!");
	    			rxBuf = null;
			}  catch (java.net.UnknownHostException uhe) {
				Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = " + uhe.toString());
				return null;
			} catch (java.io.IOException ie) {
				Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = " + ie.toString());
				return null;
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
			return rxBuf;
		}
		
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// After a back press or a dismissed dialog the result is dropped, so no retry or error
			// dialog follows a finished activity.
			if (cancelled || !dialog.isShowing()) {
				return;
			}
			dialog.dismiss();
			
			int errId;
			int failed_reason = 0;
			
			if (rxMsg == null) {
				// get_wifi_info_resend starts at 1 and is shared with the error branch below, so
				// across both paths the request is retried once before the error dialog.
				if (get_wifi_info_resend > 0) {
	            		new OtherSettingsNetworkinfoTask().execute(new String[] {cd.camId} );
	            		get_wifi_info_resend--;
	            	} else {
        				DialogInterface.OnClickListener buttonOk = new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						finish();
        					}};
        					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, R.string.get_settings_failed, false, R.string.ok, buttonOk);
        					try{
        						md.Show();
        			        } catch (WindowManager.BadTokenException e) {
        			        	Log.i("mCamView-OtherSettingsnetwork", e.toString()); 
        			        }
	            	}
				return;
			} else {
				failed_reason = parseReply(rxMsg);
			}
			
			if (failed_reason == 0) {
				osnwsd = new OtherSettingsNetworkWiFiScanData();
				osnwsd.Parse(rxMsg);
				wifi_scan_state = osnwsd.wifi_enabled;
				showsettings();
			} else {
				switch (failed_reason) {
				case 4:
					errId = R.string.settings_updated_failed;
					break;
				case 5:
					errId = R.string.get_settings_failed;
					break;
				case 8:
					errId = R.string.error;
					break;
				default:
					errId = R.string.getsettings_get_Other_settings_failed;
					break;
				}
				Log.e("mCamView-OtherSettingsnetwork", "Faield reason = " + failed_reason + ". errId = " + errId);
				
	        	if (get_wifi_info_resend > 0) {
	        		new OtherSettingsNetworkinfoTask().execute(new String[] {cd.camId} );
	        		get_wifi_info_resend--;
	        	} else {
	        		DialogInterface.OnClickListener buttonOk = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}};
						MsgDialog md = new MsgDialog(OtherSettingsnetwork.this, R.string.error, errId, false, R.string.ok, buttonOk);
						try{
					    	md.Show();
					    	} catch (WindowManager.BadTokenException e) {
					        	Log.i("mCamView-OtherSettingsnetwork", e.toString()); 
					    }
	        	}
			}
		}
		
		/**
		 * Returns a negative value for a bad magic, version or message type, 0 on success, and
		 * otherwise the failure reason from the reply.
		 */
		int parseReply(byte[] rxMsg) {
			final int GSS_IE_CAMERA_ID = 40;
			final int GSS_MSG_VERSION_1 = 1;
			final int GSS_MSG_GET_WIFI_NETWORK_INFO_REP = 101;
			
			if (rxMsg[0] != (byte)0xab || rxMsg[1] != (byte)0xcd) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", rxMsg[0], rxMsg[1]));
				return -1;
			}
			
			if (GSS_MSG_VERSION_1 != rxMsg[4]) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("message format version %d incorrect", rxMsg[4]));
				return -2;
			}
			
			if (GSS_MSG_GET_WIFI_NETWORK_INFO_REP != rxMsg[5]) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("message type %d isn't GSS_MSG_GET_WIFI_NETWORK_INFO_REP(%d)", rxMsg[5], GSS_MSG_GET_WIFI_NETWORK_INFO_REP));
				return -3;
			}
			int dataLen = (Utility.toUnsigned(rxMsg[2]) << 8) + Utility.toUnsigned(rxMsg[3]);
			// Both start at 1, so a reply without a response-code element counts as a failure, and
			// one without a reason element reports reason 1.
			byte responseCode = 1;
			
			byte failedReason = 1;
			byte modelID = 0;
			int i = 0;
			Log.i("mCamView-OtherSettingsnetwork",  String.format("dataLen = %d i = %d ", dataLen, i));
			int scanEnd = Math.min(dataLen, rxMsg.length - 2);
			// Elements are type, length, value, so each step skips the value plus the two header
			// bytes. scanEnd stops at rxMsg.length - 2 so that rxMsg[i+1] and rxMsg[2+i] stay
			// inside the buffer.
			for (i = 6; i < scanEnd; i += Utility.toUnsigned(rxMsg[i+1]) + 2) {
				byte ie = rxMsg[i];
				switch (ie) {
				case  9:
					responseCode = rxMsg[2+i];//message
					break;
				case  10:
					failedReason = rxMsg[2+i];//reason
					break;
				case  GSS_IE_CAMERA_ID:
					modelID = rxMsg[2+i];
					break;
				default : break; 
				}
			}
			Log.d("mCamView-OtherSettingsnetwork",  "Parse done!");
			// a response code of 0 means success
			if (responseCode == 0) {
				Log.i("mCamView-OtherSettingsnetwork", String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e("mCamView-OtherSettingsnetwork", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}
			return failedReason;
		}
	}
	
	class ListAdapter extends BaseAdapter {
	    
	    int count = 0;
	    
	    @Override
	    public int getCount() {
	        return count;
	    }

	    @Override
	    public Object getItem(int position) {
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return convertView;
	    }

	}
}

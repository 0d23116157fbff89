package com.cydenex.mCamView2;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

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

public class OtherSettingsnetwork extends ListActivity implements AbsListView.OnScrollListener {
	
	String []Admin_data=new String [2];
	
	ListView list; 
	
	int lastItem;   
	int visibleItemCount;	// Number of visible rows 
	
	int scrollState;
	
	ListAdapter listAdapter= new ListAdapter();
	
	int count=50; 
	
	int wifi_scan_state;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
		this.scrollState=scrollState;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
		this.visibleItemCount = visibleItemCount;
        lastItem = firstVisibleItem + visibleItemCount - 1; 
        // Once the adapter holds count (50) items, the footer is removed.
        if(listAdapter.count>=count){ 
			list.removeFooterView(view);
		}  
	} 
	
	private class SetOtherSettingsNetworkWifiStatusTask extends AsyncTask<String, Void, byte[]> {
		
		private final CustomProgressDialog dialog;
		boolean cancelled = false;

		private SetOtherSettingsNetworkWifiStatusTask() {
			dialog = CustomProgressDialog.createDialog(OtherSettingsnetwork.this);
		}

		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						// The background send is not stopped. This flag only makes onPostExecute
						// ignore its result.
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					} else {
						return false;
					}
				}
			});
			try {
				if (!dialog.isShowing())
					dialog.show();
			} catch (WindowManager.BadTokenException e) {
				Log.i("mCamView-OtherSettingsnetwork", e.toString());
			}			
		}

		@Override
		protected byte[] doInBackground(String... args) {
			byte result[] = null;
			String camId = args[0];
			DatagramSocket sock = null;
			
			try {
				sock = new DatagramSocket();
				// receive() blocks for up to 65 s. Its timeout arrives as an
				// InterruptedIOException, caught separately below.
				sock.setSoTimeout(65000);
			} catch (SocketException e) {
				Log.e("mCamView-OtherSettingsnetwork", "SocketException = "+ e.toString());
				if (sock != null)
					sock.close();
				return null;
			}
			
			// close the socket before passing an unexpected failure on
			try {
				byte[] ba_id = EncodingUtils.getAsciiBytes(camId); 
				byte[] ba_login_name = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] ba_login_password = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// Size is 34 fixed bytes plus both credentials, so the final 0xfe always lands at
				// index pktLength-1. Example: a 5-byte name and an 8-byte password give 47 bytes,
				// with 0xfe at index 46.
				int	pktLength = 34 + ba_login_name.length + ba_login_password.length;
	      		int	j;
				byte[] data = new byte[pktLength];
				data[0] = (byte)0xab;
				data[1] = (byte)0xcd;
				data[2] = 0;
				// The length is one byte and data[2] is fixed at 0, so this is exact only while
				// pktLength-4 stays at most 255.
				data[3] = (byte)(pktLength-4);
				data[4] = 1;	// version 1
				data[5] = 102;	// message type
				data[6] = 1;	// type
				data[7] = 1;	// length
				data[8] = 1;	// value
				data[9] = 2;	// type
				data[10] = 10;	// length
				// camId must have at least 9 ASCII characters. A shorter one throws here, and the
				// outer catch closes the socket before rethrowing.
				for (int i = 0; i < 9; i++)
					data[11+i] = ba_id[i];
				data[20] = 0;	// type "account" higher byte
				data[21] = 14;	// type "account" lower byte
				data[22] = (byte)(ba_login_name.length + 1);	// value length
				j = 23;
				for (int i = 0; i < ba_login_name.length; i++, j++)
					data[j] = ba_login_name[i];
				data[j++] = 0;
				data[j++] = 15;	// type "password" lower byte
				data[j++] = (byte)(ba_login_password.length + 1);	// value length
				for (int i = 0; i < ba_login_password.length; i++, j++)
					data[j] = ba_login_password[i];
				data[j++] = 0;
				data[j++] = 90;	// type "wifi enable" high
				data[j++] = 4;	// type "wifi enable" lower
				// Four bytes, most significant first, fill indices j..j+3. The terminator goes at
				// j+4 because j is not advanced past them.
				byte[] ba_wifi_scan_state = toByteArray(wifi_scan_state);
				Log.i("mCamView-OtherSettingsnetwork", "wifi_scan_state = "+wifi_scan_state);
				for (int i = 0; i < ba_wifi_scan_state.length; i++)
					data[j+i] = ba_wifi_scan_state[i];
				data[j+4] = (byte)0xfe;
				result = data; 
				
				try {
					InetAddress sendAddr = InetAddress.getByName("127.0.0.1");
					DatagramPacket sock_in = new DatagramPacket(result, result.length, sendAddr, 6037);
					sock.send(sock_in);
				} catch (UnknownHostException uhe) {
					Log.e("mCamView-OtherSettingsnetwork", "UnknownHostException, uhe = "+uhe.toString());
					if (sock != null)
						sock.close();
					return null;
				} catch (IOException ie) {
					Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = "+ie.toString());
					if (sock != null)
						sock.close();
					return null;
				}

				byte[] buf = new byte[1500+14];
				DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
				try {
					sock.receive(recvPacket);
				} catch (InterruptedIOException ie) {
					Log.i("mCamView-OtherSettingsnetwork", "sock.receive timeout!!!");
					if (sock != null)
						sock.close();
					return null;
				} catch (IOException ioe) {
					Log.e("mCamView-OtherSettingsnetwork", "IOException, ie = "+ioe.toString());
					if (sock != null)
						sock.close();
					return null;
				}

				sock.close();
				// The whole 1514-byte buffer is returned, not the received length, so parseReply
				// depends on the length in bytes 2-3 to stop.
				return buf;
			} catch (RuntimeException e) {
				sock.close();
				throw e;
			}
		}

		/**
		 * Returns -1, -2 or -3 for a bad header. Otherwise it returns 0 when entry 9 is 0, or else
		 * the value of entry 10, or 1 if no entry 10 arrived.
		 */
		int parseReply(byte data[]) {
			int i;
			int	failedReason = 0;
			// Starts non-zero so a reply without entry 9 counts as a failure.
			byte	responseCode = 1;
			byte	modelId = 0;

			if (data[0] != (byte)0xab || data[1] != (byte)0xcd) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", data[0], data[1]));
				return -1;
			}

			if (1 != data[4]) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("message format version %d incorrect", data[4]));
				return -2;
			}

			if (103 != data[5]) {
				Log.e("mCamView-OtherSettingsnetwork", String.format("message type %d isn't GSS_MSG_SET_WIFI_NETWORK_INFO_REP(%d)", data[5], 103));
				return -3;
			}

			failedReason = 1;	// assume we are error right now

			i = 6;
			int message_len = (Utility.toUnsigned(data[2])<<8)+Utility.toUnsigned(data[3]);
			// Entries are type, length, value. The walk stops at the declared message length or
			// when a value byte would fall past the buffer.
			while (i < message_len && i + 2 < data.length) {
				switch (data[i]) {
				case 1:	// val
					break;
				case 9:
					responseCode = data[i + 2];
					break;
				case 10:
					failedReason = data[i + 2];
					break;
				case 40:
					modelId = data[i + 2];
					break;
				default:
					Log.e("mCamView-OtherSettingsnetwork", String.format("unknown variable 0x%x", data[i]));
				}	// switch
				i += (2 + Utility.toUnsigned(data[i + 1]));
			}	// while
			Log.d("mCamView-OtherSettingsnetwork", "Parse done!");

			if (0 == responseCode) {
				Log.i("mCamView-OtherSettingsnetwork", String.format("Play success! modelID = %d",modelId));
				failedReason = 0;
			} else {
				Log.e("mCamView-OtherSettingsnetwork", String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
			}

			return failedReason;
		}
		
		@Override
		protected void onPostExecute(byte[] result) {
			// After a back press the activity is already finishing, so the result is dropped and
			// no dialog is shown.
			if (cancelled || !dialog.isShowing())
				return;
			dialog.dismiss();

			if (result == null) {
				MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
					R.string.error, R.string.settings_updated_failed, false,R.string.ok,
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					}
				);
				try {
					md.Show();
				} catch (WindowManager.BadTokenException e) {
					Log.i("mCamView-OtherSettingsnetwork", e.toString());
				}
			} else {
				// A result of 0 shows nothing and leaves the activity open. Negative header errors
				// fall to the default message.
				int failedReason = parseReply(result);
				if (failedReason != 0) {
					int msgId=0;
					switch (failedReason) {
					case 4:
						msgId = R.string.settings_updated_failed;
						break;
					case 5:
						msgId = R.string.get_settings_failed;
						break;

					default:
						msgId = R.string.settings_updated_failed;
						break;
					}	// switch
					Log.e("mCamView-OtherSettingsnetwork", "Faield reason = "+failedReason+". errId = "+msgId);
					MsgDialog md = new MsgDialog(OtherSettingsnetwork.this,
						R.string.error, msgId, false,R.string.ok,
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}
					);
					try {
						md.Show();
					} catch (WindowManager.BadTokenException e) {
						Log.i("mCamView-OtherSettingsnetwork", e.toString());
					}
				}
			}	// else
		}
	
		/**
		 * Big-endian: 1 becomes {0,0,0,1} and 0x01020304 becomes {1,2,3,4}.
		 */
		public byte[] toByteArray(int number) {
	        int temp = number;
	        byte[] b = new byte[4];
	        for (int i = b.length - 1; i > -1; i--) {
	            b[i] = new Integer(temp & 0xff).byteValue();
	            temp = temp >> 8;
	        }
	        return b;
	    }
	}

	/**
	 * Example: (byte)-1 gives 255.
	 */
	public static int unsignedToBytes(byte b) {
		return b & 0xFF;
  	}
	
	/**
	 * Despite the name, the least significant byte is written first: 0x01020304 gives {4,3,2,1}.
	 */
	public byte[] htonl(long hostlong) {       
		byte[] ret = new byte[4];
		for (int i = 0; i < 4; i++) {
			ret[i] = new Long((hostlong >> (i << 3)) & 0xFF).byteValue();
		}

		Log.i("mCamView-OtherSettingsnetwork", String.format("res 0x%x-0x%x-0x%x-0x%x",ret[0],ret[1],ret[2],ret[3]));
		
		return ret;
	}
}

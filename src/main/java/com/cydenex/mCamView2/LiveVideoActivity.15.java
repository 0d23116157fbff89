package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.NetworkStateReceiver;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/*
 * Background tasks that send upgrade, test-alarm and connection-setup
 * commands to the local UDP service on port 6037.
 */
public class LiveVideoActivity extends Activity implements 
		GestureDetector.OnGestureListener,
        ViewPager.OnPageChangeListener, 
        View.OnClickListener, 
        NetworkStateReceiver.NetworkStateReceiverListener, 
        SVideoPlayer2.SimpleOnGestureListener
        {
	public static int settings_channel_number = 13;
	static DatagramSocket sock_6037 = null;
	String path;
	int status;
	int use_auto_upgrade;
	int config_open = 0;
	boolean upgrade_syn = false;
	boolean use_http_auto_upgrade = false;
	String[] Admin_data = new String[2];
	boolean is_upgrade;

	private class SetUpgradeTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected byte[] doInBackground(String... args) {

			is_upgrade = true;

			String camid = args[0];

			try {

				sock_6037.setSoTimeout(150000);

				String filename_array = null;
				Log.i("LiveVideoActivity", "upgrade_syn funtion =" + upgrade_syn);
				
				if(!use_http_auto_upgrade)
				{
					if (upgrade_syn) {
						filename_array = CameraListActivity.auto_upgrade_list.get(
								use_auto_upgrade).Config_filename;
						config_open = 1; // set config flag
					} else if (config_open == 0) {

						filename_array = CameraListActivity.auto_upgrade_list.get(
								use_auto_upgrade).FW_filename;
					} else {
						filename_array = CameraListActivity.auto_upgrade_list.get(
								use_auto_upgrade).Config_filename;
					}
					
				}

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00);
				ByteArrayList.list.add((byte) 0x00);

				ByteArrayList.list.add((byte) 0x01); // app
				ByteArrayList.list.add((byte) 25);

				ByteArrayList.add(1, 0x00); // P/W
				ByteArrayList.add(2, camid); // CamID
				ByteArrayList.add(14, Admin_data[0]); // Admin ID
				ByteArrayList.add(15, Admin_data[1]); // Admin PW
				
				int status = 0x00;
				int change_to_h = 0x01;
				char http_used = '\u0001';
				
				if(!use_http_auto_upgrade)
				{
					ByteArrayList.add(26, CameraListActivity.ftp_server);
					ByteArrayList.add(27, CameraListActivity.ftp_username);
					ByteArrayList.add(28, CameraListActivity.ftp_password);
					ByteArrayList.add(29, filename_array);
					ByteArrayList.add(247, 0x00);
				}
				else
				{
					ByteArrayList.add(246, CameraListActivity.auto_upgrade_list_http.get(use_auto_upgrade).http_url);
					ByteArrayList.add(247, http_used, true);
					Log.i("LiveVideoActivity","used url = "+CameraListActivity.auto_upgrade_list_http.get(use_auto_upgrade).http_url);
				}
				ByteArrayList.add(30, status);
				if (upgrade_syn == true) {
					
					ByteArrayList.add(32, change_to_h, change_to_h);
				}

				ByteArrayList.list.add((byte) 0xFE);

				int pkt_len = ByteArrayList.list.size();

				ByteArrayList.list.set(3, (byte) (pkt_len - 4));

				byte[] msg = ByteArrayList.getByteArray();

				InetAddress sendIp;
				DatagramPacket packet_2;

				try {
					sendIp = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					packet_2 = new DatagramPacket(msg, pkt_len, sendIp,
							serverPort);

					try {
						sock_6037.send(packet_2);

					} catch (InterruptedIOException iioe) {

						Log.i("LiveVideoActivity", "3 sock.receive timeout!!!");
					} catch (IOException ie) {

						Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
					}

				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}

			} catch (SocketException se) {
				Log.e("LiveVideoActivity", "SocketException = " + se.toString());
			}
			return null;
			
		}
	}

	private class SetTestAlarmTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected byte[] doInBackground(String... args) {

			String camid = args[0];

			try {

				if (sock_6037 == null)
					sock_6037 = new DatagramSocket();

				sock_6037.setSoTimeout(20000);

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				int pkt_len = 28;

				byte[] msg = new byte[pkt_len];
				msg[0] = (byte) 0xAB;
				msg[1] = (byte) 0xCD;
				msg[2] = (byte) 0x00; // length = 28 - 4 = 24
				msg[3] = (byte) 24; // length
				msg[4] = 0x01; // app
				msg[5] = (byte) 0x94;
				msg[6] = 0x01; // type
				msg[7] = 0x01; // channel list
				msg[8] = (byte) settings_channel_number; // channel number
				msg[9] = 0x02; // source
				msg[10] = 0x0A; // cam_id length
				msg[11] = camid_array[0]; // camera id
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = 0x00;
				msg[21] = (byte) 0xB7; // reason id
				msg[22] = 4; // reason length
				byte[] alarm_value = toByteArray(1);
				msg[23] = alarm_value[0]; // alarm reason
				msg[24] = alarm_value[1];
				msg[25] = alarm_value[2];
				msg[26] = alarm_value[3];

				msg[27] = (byte) 0xFE;

				InetAddress sendIp;
				DatagramPacket packet_2;

				try {
					sendIp = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					packet_2 = new DatagramPacket(msg, pkt_len, sendIp,
							serverPort);

					try {
						sock_6037.send(packet_2);

					} catch (InterruptedIOException iioe) {

						Log.i("LiveVideoActivity", "2 sock.receive timeout!!!");
					} catch (IOException ie) {

						Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
					}

				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}

			} catch (SocketException se) {
				Log.e("LiveVideoActivity", "SocketException = " + se.toString());
			}
			return null;
		}
	}

	private class SetupConnectionTask extends AsyncTask<CameraData, String, byte[]> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected byte[] doInBackground(CameraData... args) {
			NativeGSSc.native_start_callback();
			CameraData cd = args[0];

			try {

				sock_6037.setSoTimeout(60000);

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x00); // Length1
				ByteArrayList.list.add((byte) 0x00); // Length2

				ByteArrayList.list.add((byte) 0x01); // version
				ByteArrayList.list.add((byte) 0x03); // type
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x01);
				ByteArrayList.list.add((byte) 0x00); // rsvd

				ByteArrayList.add(2, cd.camId);
				ByteArrayList.add(3, cd.password);

				ByteArrayList.list.add((byte) 0xD1); // streaming type
				ByteArrayList.list.add((byte) 0x01); // tlv length

				if (cd.streamingType == 0)
					ByteArrayList.list.add((byte) 0x01);
				else
					ByteArrayList.list.add((byte) 0x00);

				// Add File Path
				path = getFileStreamPath(cd.camId).toString();
				ByteArrayList.add(68, path);

				ByteArrayList.list.add((byte) 0xFE);

				int pkt_len = ByteArrayList.list.size();

				int length_huge = (int) ((pkt_len - 4) >> 8);
				int length_less = (int) ((pkt_len - 4) & 0x00FF);

				ByteArrayList.list.set(2, (byte) length_less); // total length
				ByteArrayList.list.set(3, (byte) length_huge); // total length

				byte[] msg = ByteArrayList.getByteArray();

				InetAddress sendIp;
				DatagramPacket packet_2;

				try {
					sendIp = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					packet_2 = new DatagramPacket(msg, pkt_len, sendIp,
							serverPort);

					try {
						sock_6037.send(packet_2);

						byte[] dataPkt = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(dataPkt,
								dataPkt.length);

						sock_6037.receive(rxPkt);

						Log.i("LiveVideoActivity", "Recv play reply!");

						return dataPkt;
					} catch (NullPointerException ne) {
						Log.i("LiveVideoActivity", "1 sock.receive NullPointerException!!!");
					} catch (InterruptedIOException iioe) {

						Log.i("LiveVideoActivity", "1 sock.receive timeout!!!");
					} catch (IOException ie) {

						Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
					}

				} catch (UnknownHostException uhe) {
					Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
				}

			} catch (SocketException se) {
				Log.e("LiveVideoActivity", "SocketException = " + se.toString());
			} catch (NullPointerException ne) {
				Log.e("LiveVideoActivity", "NullException = " + ne.toString());
			}
			return null;
		}
	}

}

package com.cydenex.utility;

import android.util.Log;

import com.cydenex.mCamView2.NewHomeListPage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * Background thread that receives UDP packets on port 6038: the online-status replies (types 20
 * and 23) go to the home list; it ends when NewHomeListPage.end_6038_thread is set.
 */
public class CameraInfoListener extends Thread {
	private final String _TAG = "CameraInfoListener";// TAG 
	private DatagramSocket socket = null;
	private boolean end = false;
	private final int LISTEN_PORT = 6038;// 監聽Socket的port

	/**
	 * Binds the port at once, so that replies to requests sent right after construction arrive.
	 */
	public CameraInfoListener() throws SocketException {
		Log.e(_TAG, "Thread listen on "+LISTEN_PORT+" start!");
		// A socket created with a null address is unbound, so its options can be set
		// before bind. setReuseAddress only takes effect if it is set before binding.
		socket = new DatagramSocket(null);
		try {
			socket.setReuseAddress(true);
			socket.setBroadcast(false);
			socket.bind(new InetSocketAddress(LISTEN_PORT));
			socket.setSoTimeout(1000);
		} catch (SocketException e) {
			socket.close();
			throw e;
		}
	}
	
	@Override
	public void run() {		

		int msgType;

		try {

            //create buffer for socket
            byte[] _buffer = new byte[1514];
            
            //create packet for socket
            DatagramPacket _packet = new DatagramPacket(_buffer, _buffer.length);
            
            //receive socket's packet
            while (!end && !NewHomeListPage.end_6038_thread) {              
                // An error on one packet is logged and the loop goes on receiving.
                try {
                	socket.receive(_packet);     
                	                	
                	// Byte 5 is the message type in the UDP layout described in CameraUtils.
                	msgType = Utility.toUnsigned(_buffer[5]);
                	Log.e(_TAG, "msgType ="+msgType);
                    switch (msgType) {
                        case 20:
                        case 23:
                            NewHomeListPage.updateOnlineStatus(java.util.Arrays.copyOf(_buffer, _packet.getLength()));
                            break;
                        case 228:
                            Log.e(_TAG, "GO updata");
                            break;
                        default:
                            break;
                    }
				}
				catch (java.net.SocketTimeoutException e) {
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			socket.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
        super.run();
	}
	
}

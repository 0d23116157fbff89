/*
 * Runs a TCP listener on port 9000 that waits for a QR-code payload and forwards the first one
 * QRCodePackage accepts to the constructor's handler. Each connection is read once, closed,
 * stripped of spaces and parsed. Accepting continues until closeListening sets the end flag and
 * closes the sockets; the blocked accept then fails and the thread ends.
 */
package com.cydenex.utility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class TCPThread extends Thread{
	private boolean end = false;
    private boolean isRead = false;
    private Handler mHandler;
    private final String _TAG = "TCPThread";
    private final int TCP_SERVER_PORT = 9000;
    private final int FUNCTION_BITS_SIZE = 7;
    private ServerSocket serverSocket = null;
    private Socket socket = new Socket();
    private String firstChar = null;
    
    public TCPThread(Handler handler, String  char_){
    	this.mHandler = handler;
    	this.firstChar = char_;
    }

    public void run(){
    	
    	runTcpServer();

    	super.run();
    }
    
    private void  runTcpServer(){
    	char[] buf= new char[100];
    	Log.i(_TAG,  "Thread listen on "+TCP_SERVER_PORT+" start!");
    	Log.e("tester","QRCODE GOGOGOG ~~ "+ "Thread listen on "+TCP_SERVER_PORT+" start!");
    	try {
    		
    		// After the first accepted payload, later connections are still read, but the isRead
    		// check drops their results.
    		while (!end) {
    			try {
    				if(serverSocket == null) {
    					serverSocket = new ServerSocket(TCP_SERVER_PORT);
    					serverSocket.setReuseAddress(true);
    				}

    				socket = serverSocket.accept();			
				} catch (IOException e1) {
					e1.printStackTrace();
					// Rethrown so the outer catch ends the loop; closing the server socket in
					// closeListening makes accept fail this way.
					throw e1;
				}
				BufferedReader in = new BufferedReader(new InputStreamReader(	socket.getInputStream()));				
				// A single read of at most 100 characters; anything arriving after that first read
				// is discarded with the socket.
				int count = in.read(buf);
				socket.close();
				
    			String read_ = count > 0 ? String.copyValueOf(buf, 0, count) : "";
    			read_ = read_.replaceAll(" ", "");
				read_ = read_.trim();			
				Log.i(_TAG,  "QR read : "+read_);
    			QRCodePackage qrCodePackage = new QRCodePackage(read_);
    			if(!isRead) {
    				if(read_ != null && qrCodePackage.isParseSucess()) {
    					Message md = new Message();
    					Bundle data = new Bundle();
    					data.putSerializable("qrCodeRead", qrCodePackage);
    					md.setData(data);
    					// Receivers recognise the result by what 155 and the Bundle key
    					// qrCodeRead.
    					md.what = 155;
    					mHandler.sendMessage(md);
    					isRead = true;
    				}
    			}
    		}
    	} catch (IOException e) {
    		Log.i(_TAG, "QR : "+e.toString());
    		e.printStackTrace();
    	}
    }
    
    public void closeListening() throws IOException{

    	end = true;
    	socket.close();
    	if(serverSocket != null)
    		serverSocket.close();
    	Log.e(_TAG, "socket close");
    }

    /**
     * Converts one lowercase hex digit to its value, e.g. 'c' gives 12; uppercase letters and
     * other characters give 0.
     */
    public int stringToHex(char ch){
        int rated = 0;
        if (ch >= '0' && ch <= '9') {
            rated = ch - '0';
        } else if (ch >= 'a' && ch <= 'f') {
            rated = (ch - 'a') + 10;

        }

        return rated;
    }
}

package com.cydenex.utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CheckNetwork
{
	static final String 	_TAG					= "mCamView-CheckNetwork";
	/**
	 * Milliseconds allowed for CheckNetworkTask to open the HTTP connection.
	 */
	final int 				CONNECTION_TIMEOUT		= 3000;
	/**
	 * Milliseconds the HTTP client waits for data once connected.
	 */
	final int 				SOCKET_TIMEOUT			= 5000;
	/**
	 * Tried one at a time by goCheck; a response from any one of them counts as internet access.
	 */
	static final String[]	URL						= {
		"http://example.com/"		,
		"http://google.com"			,
		"http://google.jp"			,
		"http://google.co.uk"			,
		"http://apple.com"			,
		"http://yahoo.com"		,
	};
	/**
	 * Static, so every CheckNetwork instance continues the same rotation through URL.
	 */
	static int				url_index				= 0;
	/**
	 * Set when the last HTTP check failed so the next goCheck moves on to another URL; cleared on
	 * success.
	 */
	static boolean			last_try_failed			= false;
	/**
	 * Written by the listener thread and by CheckNetworkTask, and read by the listener loop and
	 * GetCheckInfoTask's wait loop, hence volatile; true ends both the listening and the waiting.
	 */
	volatile boolean		check_end				= false;
	Context					ctx						= null;
	AlertDialog.Builder		ad;
	ProgressDialog			dialog;
	/**
	 * Receives a message carrying what after a successful HTTP check; null means nobody is told.
	 */
	Handler					caller_handler			= null;
	int						what					= 0;
	/**
	 * Port written into the check packet; the listener in IsAvailable binds 1300 directly rather
	 * than reading this field.
	 */
	int						check_port				= 1300;
	int						network_connection		= 0;
	/**
	 * Starts true so the first failure may show its dialog.
	 */
	boolean                 checkNetWorkFaild       = true;
	
	public CheckNetwork(Context c)
	{
		ctx = c;
	}
		
	/**
	 * Advances url_index only when the previous HTTP check failed. Example: url_index 5 after a
	 * failure becomes 6, which equals URL.length, so it wraps to 0.
	 */
	void goCheck()
	{
		if ( last_try_failed )
		{
			url_index++;
			if ( URL.length <= url_index )
				url_index = 0;
		}
		Log.i(_TAG, "Try connecting to " + URL[url_index]);
		new CheckNetworkTask().execute(URL[url_index]);
	}
	
	/**
	 * Sends the same check packet as GetCheckInfoTask.doInBackground once, from a throwaway
	 * socket, and returns without waiting for any answer.
	 */
	void GetCheckInfoTask()
	{
		byte[] msg						= new byte[16];
		DatagramSocket sock				= null;
		int socket_time_out_seconds		= 10;
		
		try{
			try{
				sock = new DatagramSocket();
				sock.setSoTimeout(socket_time_out_seconds*1000);
				/* Build Check Network packet */
				msg[0] = (byte)0xAB;					msg[1] = (byte)0xCD;					msg[2] = (byte)0x00;				msg[3] = (byte)0x0C;
				msg[4] = (byte)0x01;					msg[5] = (byte)0xE5;					msg[6] = (byte)0x01;				msg[7] = (byte)0x01;
				msg[8] = (byte)0x00;					msg[9] = (byte)0x0D;					msg[10]= (byte)0x04;
				// Bytes 11 to 14 carry check_port low byte first: toByteArray(1300) gives
				// {0x00,0x00,0x05,0x14}, so msg[11]=0x14, msg[12]=0x05 and msg[13], msg[14] are
				// 0x00.
				byte[] pos = toByteArray(check_port);
				msg[11] = pos[3];
				msg[12] = pos[2];
				msg[13] = pos[1];
				msg[14] = pos[0];
				msg[15] = (byte)0xFE;
				
		 		try{
					/* Set Check Network packet 's IP to Localhost */
					InetAddress  local	= InetAddress.getByName("127.0.0.1");
					/* Set Check Network packet 's Port */ 
					int  msg_length		= msg.length;
					int  port			= 6037;
					DatagramPacket p 	= new DatagramPacket(msg, msg_length, local, port);
					/* Send Check Network packet to Utility port */
					try{
						sock.send(p);
						/* Check Network send success, close socket */
						sock.close();
						// Nulling the reference keeps the finally block from closing the socket a
						// second time.
						sock = null;
					}catch(InterruptedIOException iioe){
						Log.i(_TAG, "sock.receive timeout!!!");
					}catch(IOException ie){
						Log.e(_TAG, "IOException, ie = " + ie.toString());
					}
				}catch(UnknownHostException uhe){
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
			}catch(SocketException se){
				Log.e(_TAG, "SocketException = " + se.toString());
			}
		}finally{
			// Closes the socket on every failure path, where the reference is still set.
			if (sock != null)
				sock.close();
		}
	}
	
	/**
	 * Splits number into four bytes, most significant first. Example: 1300 (0x514) gives
	 * {0x00,0x00,0x05,0x14}; only four shifts are taken, so a negative number yields its
	 * two's-complement bytes.
	 */
	public byte[] toByteArray(int number)
	{
    	int temp            = number;
    	byte[] ba			= new byte[4];
    	for(int i=ba.length-1;i>-1;i--)
    	{
    		ba[i] 			= new Integer(temp&0xff).byteValue();
    		temp 			= temp>>8;
    	}
    	return ba;
    }

	public void IsAvailable()
	{
		// Reset before the listener starts, otherwise a true left from an earlier check would end
		// its loop at once.
		check_end = false;
		/* check connection faster by listening on a local socket */
		new Thread() {
	        public void run()
	        {
	        	DatagramPacket packet 			= null; 
	        	DatagramSocket server_socket 	= null;
	        	// The short receive timeout lets the loop recheck check_end every 100 ms, so
	        	// CheckNetworkTask can also stop it.
	        	int socket_time_out_msec		= 100;
	        	byte[] msg 						= null;
	        	
	        	try {
	        		Log.i(_TAG, "Thread listen on 1300 start!");
	        		
	        		// If port 1300 cannot be bound, the exception is logged and the thread ends;
	        		// GetCheckInfoTask then waits its full 10 s and falls back to the HTTP check.
	        		server_socket = new DatagramSocket(1300);
	        		msg		= new byte[1514];
	        		packet 	= new DatagramPacket(msg, msg.length);
	        		server_socket.setSoTimeout(socket_time_out_msec);
	        		
	        		while (!check_end)
	        		{
		        		try{
			        		// The datagram's content is not inspected; any packet counts as
			        		// success.
			        		server_socket.receive(packet);
			        		check_end = true;  
			        		NewHomeListPage.last_network_check_success = true; 
			        		Log.d(_TAG,"quickly check network success!!");
		        		}catch(InterruptedIOException iie)
		        		{
		        			/* receive timeout */
		        		}
	        		}
	      		} catch (Exception e) {
	      			Log.e(_TAG,"S: Error: " + e);
	      		} finally {
	      			if (server_socket != null)
				         server_socket.close();	 
	      			Log.i(_TAG, "Thread listen on 1300 ended!");
	      		}
	        }
	    }.start();
		
		// Clears a handler left by an earlier follow-up, so the HTTP fallback started from here
		// notifies nobody unless IsAvailableFollowUp sets one meanwhile.
		caller_handler = null;
		what = 0;
		new GetCheckInfoTask().execute();
		
	}
	
	
	/**
	 * On failure only the dialog appears; h gets a message with _what only when the HTTP check
	 * succeeds.
	 */
	public void IsAvailableFollowUp(Handler h, int _what)
	{
		caller_handler = h;
		what = _what;
		goCheck();
	}
	
	/* Sends the Check Network packet to the local utility port in the background */
	private class GetCheckInfoTask extends AsyncTask<String, Void, Boolean>
	{
		@Override
        protected void onPreExecute()
		{ 
		}
		
	    /**
	     * The wait after sending is 100 polls of 100 ms, about 10 s, ending early once check_end
	     * turns true.
	     */
	    @Override
		protected Boolean doInBackground(String... args)
	    {
	    	byte[] msg						= new byte[16];
	    	DatagramSocket sock				= null;
	    	int socket_time_out_seconds		= 10;
	    	
	    	try{
	    		try{
	    			sock = new DatagramSocket();
	    			sock.setSoTimeout(socket_time_out_seconds*1000);
	    			/* Build Check Network packet */
	    			msg[0] = (byte)0xAB;					msg[1] = (byte)0xCD;					msg[2] = (byte)0x00;				msg[3] = (byte)0x0C;
	    			msg[4] = (byte)0x01;					msg[5] = (byte)0xE5;					msg[6] = (byte)0x01;				msg[7] = (byte)0x01;
	    			msg[8] = (byte)0x00;					msg[9] = (byte)0x0D;					msg[10]= (byte)0x04;
	    			// Same low-byte-first port layout as in the GetCheckInfoTask method.
	    			byte[] pos = toByteArray(check_port);
	    			msg[11] = pos[3];
	    			msg[12] = pos[2];
	    			msg[13] = pos[1];
	    			msg[14] = pos[0];
	    			msg[15] = (byte)0xFE;
	    			
	    			try{
	    				/* Set Check Network packet 's IP to Localhost */
	    				InetAddress  local	= InetAddress.getByName("127.0.0.1");
	    				/* Set Check Network packet 's Port */ 
	    				int  msg_length		= msg.length;
	    				int  port			= 6037;
	    				DatagramPacket p 	= new DatagramPacket(msg, msg_length, local, port);
	    				/* Send Check Network packet to Utility port */
	    				try{
	    					sock.send(p);
	    					/* Check Network send success, close socket */
	    					sock.close();
	    					sock = null;
	    				}catch(InterruptedIOException iioe){
	    					Log.i(_TAG, "sock.receive timeout!!!");
	    				}catch(IOException ie){
	    					Log.e(_TAG, "IOException, ie = " + ie.toString());
	    				}
	    			}catch(UnknownHostException uhe){
	    				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
	    			}
	    		}catch(SocketException se){
	    			Log.e(_TAG, "SocketException = " + se.toString());
	    		}
	    	}finally{
	    		if (sock != null)
	    			sock.close();
	    	}
	    	// True once the listener on check_port has heard the utility, waiting for it as long as
	    	// a reply may take; send failures are only logged.
	    	for (int i = 0; i < socket_time_out_seconds * 10 && !check_end; i++)
	    		SystemClock.sleep(100);
	    	return check_end;
	    }
	    
		@Override
		protected void onPostExecute(Boolean internetAvailable)
		{
			// Nothing was heard within the wait, so the HTTP check decides instead.
			if(!internetAvailable)
			{
				goCheck();
				Log.d(_TAG,"quickly check network faile!!");
			}
		}
	}
	
	/**
	 * Performs an HTTP GET on the URL given to execute and reports the outcome on the UI thread.
	 */
	private class CheckNetworkTask extends AsyncTask<String, Void, Boolean>
	{
		@Override
        protected void onPreExecute()
		{ 
		}
		
	    @Override
		protected Boolean doInBackground(String... args)
	    {
	    	final String url 			= args[0];
	    	Boolean result 	 			= false;
	    	HttpGet httpGet 			= new HttpGet(url);
	    	Log.e(_TAG, "do in background, url = " + url);
	    	
	    	HttpParams httpParameters	= new BasicHttpParams();
	       	HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
	       	HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT); 

	       	DefaultHttpClient   httpClient = new DefaultHttpClient(httpParameters);   
	       	  
	    	try
	    	{
	    		// Any response, including an HTTP error status, counts as success, because only an
	    		// exception leaves result false.
	    		httpClient.execute(httpGet);
	    		result = true;
	    	}
	    	catch(ClientProtocolException cpe)
	    	{
	    		Log.e(_TAG, "ClientProtocolException!");
	    	}
	    	catch(IOException ie)
	    	{
	    		// An IOException is retried once with the same request; ClientProtocolException, a
	    		// subclass caught above, is not retried.
	    		try {
					httpClient.execute(httpGet);
					result = true;
				} catch (IOException e1) {
		    		Log.e(_TAG, "IOException!");
				}
	    	}
	    	
	    	// Runs on every path, releasing the client's connections before returning.
	    	httpClient.getConnectionManager().shutdown();
	    	Log.i(_TAG, "result = " + result);
	    	return result; 
		}
		
		@Override
		protected void onPostExecute(Boolean internetAvailable)
		{
			// Overwrites whatever the listener thread may have stored.
			NewHomeListPage.last_network_check_success = internetAvailable;
			// Also stops the listener loop in IsAvailable if it is still running.
			check_end = true;
			if (!internetAvailable) 
			{
				/* try the next URL on the following check */
				last_try_failed = true;
				Log.i(_TAG,"checkNetWorkFaild =" + checkNetWorkFaild);
				// A new builder is made on each failure, but it is shown only when
				// checkNetWorkFaild permits.
				ad = new AlertDialog.Builder(ctx);
				ad.setTitle(R.string.error);
				ad.setMessage(R.string.internet_unavailable_please_enable_data_connection);
				ad.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						checkNetWorkFaild = true;
					}
				});
				ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						checkNetWorkFaild = true;
					}
				});
				// checkNetWorkFaild allows only one failure dialog at a time. It is set back to
				// true when the dialog is closed with OK or cancelled.
				if (checkNetWorkFaild){
					ad.show();
					checkNetWorkFaild = false;
				}
			} 
			else	
			{
				/* Check succeeded, reset last_try_failed */
				last_try_failed = false;
				
				// Set only through IsAvailableFollowUp; IsAvailable clears it.
				if (caller_handler != null)
				{
					Message msg = caller_handler.obtainMessage();
					msg.what = what;
					msg.sendToTarget();
				}
			}
		}
	}
}

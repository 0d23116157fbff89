/*
 * Sends one line of text over TCP to a host and port taken from system properties, falling back to
 * built-in defaults. A single static socket is opened on first use and shared by every call, and
 * the method is synchronized so calls never interleave on it. Returns 0 on success, -1 if the host
 * cannot be resolved, -2 if the connection fails and -3 if the write fails, in which case the
 * socket is reset.
 */
package com.cydenex.mCamView2;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class Log2Remote  {


	static Socket sockfd;
	static int sockfd_init_ok = 0;

    public static synchronized int  Send(String str) {

        InetAddress serverAddr = null;
		try {
			serverAddr = InetAddress.getByName(System.getProperty("log2remote.host", "203.0.113.60"));
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			return (-1);
		}

        Log.d("TCP", "C: Connecting...");

        try 
		{
			// The socket is opened on the first successful call and reused until a write fails.
			if (sockfd_init_ok == 0)
			{
				try 
				{
					sockfd = new Socket(serverAddr, Integer.getInteger("log2remote.port", 5444));
					sockfd_init_ok = 1;
				} 
				catch (IOException e) {
					e.printStackTrace();
					return (-2);
				}
			}
			try {

				Log.d("TCP", "C: Sending: '" + str + "'");

				// PrintWriter does not throw on write errors, so checkError is the only failure
				// signal; autoflush sends each println at once.
				PrintWriter out = new PrintWriter(new OutputStreamWriter(sockfd.getOutputStream()),true);
				out.println(str);
				if (out.checkError()) {
					try { sockfd.close(); } catch (IOException e2) { }
					// Clearing the flag makes the next call open a new connection.
					sockfd_init_ok = 0;
					return (-3);
				}

			} catch(Exception e) {
				Log.e("TCP", "S: Error", e);
				try { sockfd.close(); } catch (IOException e2) { }
				sockfd_init_ok = 0;
				return (-3);
			}
        } catch (Exception e) {
            e.printStackTrace();
			return (-3);
        }
		return (0);

    }
}

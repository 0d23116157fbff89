/*
 * Runs on its own thread to fetch the text at the constructor's URL. It joins every line that is
 * not blank and does not start with '#', then logs the joined text.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpFWUpgradeParser extends Thread{
	private final String _TAG = "HttpFWUpgradeParser";
	public static final String PCI = "http://firmware.example/update/app/app.json";
	private URL AutoUpgradeURL ;
	public HttpFWUpgradeParser(String fwUdatePath){
		try{
			
			// On a malformed address the error is logged and AutoUpgradeURL stays null.
			AutoUpgradeURL = new URL(fwUdatePath);
		}catch (MalformedURLException ex){
			Log.e(_TAG, "create HttpFWUpgradeParser fail. please check url..");
			ex.printStackTrace();
		}
		
	}
	public void run(){
		getUrlInfo();
		// The thread was created without a Runnable, so Thread.run adds nothing here.
		super.run();
	}
	private String getUrlInfo() {
		Log.e(_TAG, "get fw upgrade info...");

		String stringText, outString;
		BufferedReader StrBuffReader = null;
		try {
			StrBuffReader = new BufferedReader(new InputStreamReader(AutoUpgradeURL.openStream()));
			stringText = "";
			// skip empty lines and lines starting with '#'
			while ( (outString = StrBuffReader.readLine()) != null) {
				// Kept lines are joined without separators; for example, "# note", "", "ab" and
				// "cd" give "abcd". On IOException the method returns null.
				if ((outString.length() != 0) && !outString.substring(0, 1).equals("#")){
					stringText = stringText + outString;
				}
			}
			StrBuffReader.close();
			Log.e(_TAG, "stringText = "+stringText);
			return stringText;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		} finally {
			if (StrBuffReader != null) {
				try { StrBuffReader.close(); } catch (IOException e) { }
			}
		}
	}
	
}

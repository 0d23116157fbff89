/*
 * Appends push-message records as text lines to a file under TEST_PATH. It also collects byte
 * arrays in order so they can be joined into one array and written to a file.
 */
package com.cydenex.utility;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class FileExportUtil {
	
	public final static String TEST_PATH = "/sdcard/mediacodec/";
	
	ArrayList<byte[]> mArray = new ArrayList<>();
	
	
	/**
	 * Opens the file in append mode and ends each record with CR LF. Any IOException, such as a
	 * missing folder, is logged, not thrown.
	 */
	public static void writeToFile(PushMsgObject pushObj){
		try {
			FileWriter fw = new FileWriter(TEST_PATH+"PushRecord.txt",true);
			try {
				fw.write(pushObj.getTimeStamp()+", CamID"+pushObj.getCamID()+", Msg : "+pushObj.getMsg()+", NotifyID :"+pushObj.getNotifyID()+"\r\n");
				fw.flush();
			} finally {
				fw.close();
			}
			Log.i("ExportDebug", "writeToFile: success");
		} catch (IOException e) {
			Log.i("ExportDebug", "writeToFile: fial");
			e.printStackTrace();
		}
	}
	
	public void putByteArray(byte[] array){
		mArray.add(array);
	}
	
	/**
	 * Copies the chunks back to back in insertion order, with i as the write offset; for example,
	 * chunks {1,2} and {3} give the 3-byte array {1,2,3}.
	 */
	public byte[] composeTotalByteArray(){
		int i=0,a=0,b=0;
		int totalSize = countTotalLength();
		byte[] totalByteArray = new byte[totalSize];
		for(byte[] entry : mArray){
			a = i+entry.length;
			for(b=0;b<entry.length;b++){
				totalByteArray[b+i] = entry[b]; 
			}
			i += entry.length;
		}
		return totalByteArray;
	}
	/**
	 * Counts chunks, not bytes: two 100-byte chunks give 2.
	 */
	public int getTotalByteArraySize(){
		return mArray.size();
		
	}
	
	
	private int countTotalLength(){
		int i =0;
		for(byte[] entry : mArray)
			i += entry.length;
		
		return i;
	}
	
	public void exportByteArrayFile(String filePath,String path) throws IOException {
		
		// Every IOException, FileNotFoundException included, propagates to the caller.
		byte[] total = composeTotalByteArray();

		try{
			// filePath is the parent directory and path the file name; an existing file is
			// overwritten.
			File s_decFile = new File(filePath,path);
			FileOutputStream fos = new FileOutputStream(s_decFile);
			try {
				fos.write(total);
			} finally {
				fos.close();
			}
			Log.i("ExportDebug", "exportByteArrayFile: success");
		}catch (FileNotFoundException ef) {			
			ef.printStackTrace();		
			throw ef;
		} 
	}

}

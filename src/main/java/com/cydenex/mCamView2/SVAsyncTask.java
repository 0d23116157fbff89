/*
 * An AsyncTask typed to take CameraData and yield a byte array; recordLog writes request and
 * operation codes as hex to the debug log while DEBUG is set.
 */
package com.cydenex.mCamView2;

import android.os.AsyncTask;
import android.util.Log;

public class SVAsyncTask extends AsyncTask<CameraData, Void, byte[] > {
	
	private final String TAG = "SVAsyncTask";
	
	private boolean DEBUG = true;

	public void recordLog(byte req, byte op){
		if (DEBUG){
			Log.d(TAG, String.format("RecordLog: req = 0x%x, op = 0x%x ", req, op));
		}
	}
	
	@Override
	protected byte[] doInBackground( CameraData... recode_data) {
		
        return null;
	}
	
	public SVAsyncTask() {
	}

}

/*
 * Turns an integer mask into seven log-category flags, one for each bit value from 1 to 64 in the
 * order of the table below.
 */
package com.cydenex.utility;

import android.util.Log;

public class ZwaveEventMaskData {
/*
		Name         System logs  Recording  Playback  Camera Events  Device logs  Room logs  Scene logs
		Bit value           1       2        4            8             16           32        64
*/
	public boolean systemLog;
	public boolean recordingLog;
	public boolean playbackLog;
	public boolean cameraEventLog;
	public boolean deviceLog;
	public boolean roomLog;
	public boolean sceneLog;
	

	public ZwaveEventMaskData(int mask_data){
		parseMaskData(mask_data);
	}

	/**
	 * Only sets flags and never clears them, so a second call adds to earlier results. Mask 18 =
	 * 16 + 2 sets recordingLog and deviceLog, and bits above 64 are ignored.
	 */
	public void parseMaskData(int mask_data){
		if(1 == (mask_data&1)){
			systemLog = true;
			Log.i("mask data", "system log");
		}
		if(2 ==(mask_data&2)){
			recordingLog = true;
			Log.i("mask data", "recording");
		}
		if(4 ==(mask_data&4)){
			playbackLog = true;
			Log.i("mask data", "playback");
		}
		if(8==(mask_data&8)){
			cameraEventLog = true;
			Log.i("mask data", "camera event");
		}
		if(16 == (mask_data&16)){
			deviceLog = true;
			Log.i("mask data", "device");
		}
		if(32 == (mask_data&32)){
			roomLog = true;
			Log.i("mask data", "room");
		}
		if(64 == (mask_data&64)){
			sceneLog = true;
			Log.i("mask data", "scenelog");
		}

	}


}

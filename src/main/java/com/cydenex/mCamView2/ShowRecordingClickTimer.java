/*
 * Shows elapsed recording time as mm:ss in a TextView, advancing once per timer tick. run adds a
 * second on the timer's thread and posts a message. The Handler, bound to the Looper of the thread
 * that built this object, updates the text and rolls 60 seconds into a minute, so the 60th tick
 * shows 01:00.
 */
package com.cydenex.mCamView2;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.TimerTask;

public class ShowRecordingClickTimer extends TimerTask{
	
	private TextView tv;
	private int second = 0;
	private int min = 0;
	
	private final String formatStr = "%02d";
	private final int SECOND_CLOCK = 1;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			switch (msg.what) {
	        case SECOND_CLOCK:
	        	if(second == 60){
	        		min = min + 1;
	        		second = 0;
	        	}
	        	tv.setText(String.format(formatStr, min) + ":" + String.format(formatStr, second));
	                break;
	        default:
	                break;
			}
		}
	};
	
	ShowRecordingClickTimer(TextView tv){
		this.tv = tv;
	}
	
	@Override
	public void run() {
		second = second + 1;
		Message message = new Message();
		message.what = SECOND_CLOCK;
		handler.sendMessage(message);
	}

}

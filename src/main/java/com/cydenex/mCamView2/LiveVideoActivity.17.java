package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.NetworkStateReceiver;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

/**
 * Live view screen: it turns swipes on the video into pan/tilt commands and sends recording and
 * two-way audio commands as UDP datagrams to port 6037 on the loopback address.
 */
public class LiveVideoActivity extends Activity
							implements	GestureDetector.OnGestureListener,
										ViewPager.OnPageChangeListener,
										View.OnClickListener,
										NetworkStateReceiver.NetworkStateReceiverListener,
										SVideoPlayer2.SimpleOnGestureListener {
	
    /**
     * Shared by both sender tasks. While it is null, each task logs the NullPointerException and
     * sends nothing.
     */
    static DatagramSocket sock_6037 = null;
    CameraData cd;
    int record_status = 0;
    /**
     * A value of -1 is not 0, so swipes are still handled while controllability is unknown.
     */
    int ptz_controllable = -1;
    int ptz_supported_level = 0;
	int titleBarHeight = 0;
	float rendered_width  = 0f;
	float rendered_height = 0f;
	float x_shift = 0f;
	float swipe_x_min_distance = 0f;
	float swipe_y_min_distance = 0f;
	String snapshotPath = null;
	int audio_command_control;
    
	private class support_two_way extends AsyncTask<String,Void,byte[]> {

    	/**
    	 * Sends a fixed 13-byte packet whose one-byte value is the low byte of
    	 * audio_command_control. It always returns null.
    	 */
    	protected byte[] doInBackground(String... args) {
    		
    		byte[]msg = new byte[13];
    		DatagramPacket p;
    		int serverPort = 6037;
    		int array_idx = 0;
    		
    		try{		
    			sock_6037.setSoTimeout(300);
       		 	
    			//---------------------------------------------
    			// start of head of this command
    			msg[array_idx]=(byte)0xAB;	array_idx++;
    			msg[array_idx]=(byte)0xCD;	array_idx++;
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			// The content length counts every byte after these first four: 13 - 4 = 9.
    			msg[array_idx]=(byte)0x09;	array_idx++;	//length of content
    			msg[array_idx]=(byte)0x01;		array_idx++;		
    			msg[array_idx]=(byte)0x8E;		array_idx++;		
    			msg[array_idx]=(byte)0x01;		array_idx++;
    			msg[array_idx]=(byte)0x01;	array_idx++;;
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			// end of head of this command

    			msg[array_idx]=(byte)0xB1;		array_idx++;		
    			msg[array_idx]=(byte)0x01;		array_idx++;
    			byte[] audio_control = toByteArray(audio_command_control);		
    			msg[array_idx] = audio_control[3];		array_idx++;
    	
    			msg[array_idx]=(byte)0xFE;		array_idx++;	//EOF		
    			//---------------------------------------------	

    			try {
    				
    	    		// A literal address needs no name lookup, so the UnknownHostException branch
    	    		// is only a formality here.
    	    		final InetAddress servAddr = InetAddress.getByName ("127.0.0.1");
    	        	p = new DatagramPacket(msg, msg.length, servAddr, serverPort);
    	        	try {
    	        		
    	            	sock_6037.send(p);
    	        	} catch (InterruptedIOException iioe) {
    	        		return null;
    	        	} catch (IOException ie) {
    	        		Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
    	            	return null;
    	        	}
    	    	} catch (UnknownHostException uhe) {
    	    		Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
    	        	return null;
    	    	}
    		} catch (NullPointerException  npe) {
    			Log.e("LiveVideoActivity", "NullPointerException = " + npe.toString());
    		} catch (SocketException  se) {
    			Log.e("LiveVideoActivity", "SocketException = " + se.toString());
    		}
    		
    		return null;
    	}
    }
    
	private class support_recording extends AsyncTask<String,Void,byte[]> {
    		
    	/**
    	 * Sends the recording command for camera args[0], with cd.name and path. Only a
    	 * SocketException or NullPointerException is caught. It always returns null.
    	 */
    	protected byte[] doInBackground(String... args) {
    		
    		Log.i("Qoo","Recording_path = " + path);
    		
    		byte[] path_byte = EncodingUtils.getAsciiBytes(path); 
    		byte[] name_byte = EncodingUtils.getAsciiBytes(cd.name);
    		String camid = args[0];
    		
    		int recordPath_len = path_byte.length;
    		int camera_name_len = name_byte.length;

    		DatagramPacket p;
    		int serverPort = 6037;
    		int j,array_idx = 0;
    		
    		try {
    				
    			// camid must give at least 9 ASCII bytes, or the cam_id copy below throws
    			// ArrayIndexOutOfBoundsException, which is not caught here.
    			byte[] temp_camera_id = EncodingUtils.getAsciiBytes(camid);
    			sock_6037.setSoTimeout(300);
    			final int pkt_len = 31 + recordPath_len + camera_name_len;
    			final byte[] msg = new byte[pkt_len];
    			//---------------------------------------------
    			// start of head of this command
    			msg[array_idx]=(byte)0xAB;	array_idx++;
    			msg[array_idx]=(byte)0xCD;	array_idx++;
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			// This equals pkt_len - 4. The cast keeps only the low 8 bits.
    			msg[array_idx]=(byte)(27 + recordPath_len + camera_name_len);	array_idx++;	//length of content
    			msg[array_idx]=(byte)0x01;		array_idx++;		
    			msg[array_idx]=(byte)0x39;		array_idx++;		
    			msg[array_idx]=(byte)0x01;		array_idx++;
    			msg[array_idx]=(byte)0x01;	array_idx++;;
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			// end of head of this command
    			// 0x02 cam_id
    			// {
    			msg[array_idx]=(byte)0x02;	array_idx++;		//cam_id
    			msg[array_idx]=(byte)0x0A;	array_idx++;		//cam_id_len
    			msg[array_idx]=(byte)temp_camera_id[0];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)temp_camera_id[1];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)temp_camera_id[2];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)temp_camera_id[3];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)temp_camera_id[4];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)temp_camera_id[5];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)temp_camera_id[6];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)temp_camera_id[7];		array_idx++;		//cam_id
    			msg[array_idx]=(byte)temp_camera_id[8];		array_idx++;		//cam_id
    			// }
    			
    		
    					// 0x14 operation
    			msg[array_idx]=(byte)0x14;		array_idx++;		//opcode
    			msg[array_idx]=(byte)0x01;		array_idx++;		//op_len

    			byte[] record_temp = toByteArray(record_status);
    				
    			// The operation carries a single byte, matching op_len 0x01.
    			msg[array_idx]=(byte)record_temp[3];		array_idx++;

    			//    		<camera_detail>		//0xB0
    			msg[array_idx]=(byte)0xB0;		array_idx++;
    			// The length counts the name plus the 0x00 terminator written after it.
    			msg[array_idx]=(byte)(name_byte.length + 1);	array_idx++;
    			
    			for(j = 0;j<name_byte.length;j++)
    			{
    				msg[array_idx]=(byte)name_byte[j];	array_idx++;
    			}
    			
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			
    			msg[array_idx]=(byte)0x44;	array_idx++;
    			// The length counts the path plus its 0x00 terminator.
    			msg[array_idx]=(byte)(path_byte.length + 1);	array_idx++;
    			
    			for(j = 0;j<path_byte.length;j++)
    			{
    				msg[array_idx]=(byte)path_byte[j];	array_idx++;
    			}
    			
    			msg[array_idx]=(byte)0x00;	array_idx++;
    			msg[array_idx]=(byte)0xFE;		array_idx++;	//EOF
    			
    			try {
    				
    	    		final InetAddress servAddr = InetAddress.getByName ("127.0.0.1");
    	        	p = new DatagramPacket(msg, msg.length, servAddr, serverPort);
    	        	try {
    	        		
    	            	sock_6037.send(p);
    	        	} catch (InterruptedIOException iioe) {
    	        		return null;
    	        	} catch (IOException ie) {
    	        		Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
    	            	return null;
    	        	}
    	    	} catch (UnknownHostException uhe) {
    	    		Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
    	        	return null;
    	    	}
    		} catch (SocketException  se) {
    			Log.e("LiveVideoActivity", "SocketException = " + se.toString());
    		} catch (NullPointerException npe) {
    			Log.e("LiveVideoActivity", "NullPointerException = " + npe.toString());
    		}
    		
    		return null;
    	}
    }
    
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
    	
    	float e1_x = 0f;
    	float e1_y = 0f;
    	float e2_x = 0f;
    	float e2_y = 0f;
    	float x_delta = 0f;
    	float y_delta = 0f;
    	float x_delta_abs = 0f;
    	float y_delta_abs = 0f;
    	int direction = 0;
    	int speed = 0;
    	float oneThirdOf_renderedWidth = 0f;
    	float oneThirdOf_renderedHeight = 0f;

    	@Override
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    		
    		Log.i("LiveVideoActivity", "onFling");
    		
    		if (ptz_supported_level == 0 || ptz_controllable == 0)
    		{
    			Log.e("LiveVideoActivity", "Camera doesn't support PTZ or not controllable");
    			return false;
    		}
    		
			try {
				e1_x = e1.getX();
				e1_y = e1.getY();
			
				Log.e("LiveVideoActivity", "titleBarHeight = " + titleBarHeight);

				// Only the start point must lie inside the rendered video. That area is offset by
				// titleBarHeight vertically and x_shift horizontally. The end point may fall
				// anywhere.
				if (e1_y < titleBarHeight) {
					Log.e("LiveVideoActivity", String.format("touch failed! e1_y %f < titleBarHeight %d, ignore!", e1_y, titleBarHeight));
					return false;
				}
				
				if (e1_y > rendered_height + titleBarHeight) {
					Log.e("LiveVideoActivity", String.format("touch failed! e1_y %f > titleBarHeight %d + rendered_height %f, ignore!", e1_y, titleBarHeight, rendered_height));
					return false;
				}
				
				if (e1_x < x_shift) {
					Log.e("LiveVideoActivity", String.format("touch failed! e1_x %f < x_shift %f, ignore", e1_x, x_shift));
					return false;
				}

				if (e1_x > rendered_width + x_shift) {
					Log.e("LiveVideoActivity", String.format("touch failed! e1_x %f > x_shift %f + rendered_width %f, ignore", e1_x, x_shift, rendered_width));
					return false;
				}
							
				e2_x = e2.getX();
				e2_y = e2.getY();
				Log.e("LiveVideoActivity", String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)", e1_x, e1_y, e2_x, e2_y));

				x_delta = e2_x - e1_x;
				y_delta = e2_y - e1_y;
				x_delta_abs = Math.abs(x_delta);
				y_delta_abs = Math.abs(y_delta);
				
				// A swipe is dropped only when it is short on both axes.
				if (x_delta_abs < swipe_x_min_distance && y_delta_abs < swipe_y_min_distance) {
					Log.e("LiveVideoActivity", "touch failed! moved distance too small, ignore!");
					return false;				
				}

				// direction codes passed to panTiltCamear
				direction = 5;
				speed = 1;
				
				// The larger axis decides. A tie counts as horizontal.
				if (x_delta_abs >= y_delta_abs) {
					if (0f < x_delta) {
						// Screen x grows to the right, so 8 means a rightward swipe and 9 a
						// leftward one.
						direction = 8;
					}
					else {
						direction = 9;
					}
					// Speed follows the swipe length in thirds of the video size. For example,
					// with rendered_width 900 a swipe under 300 gives 0, under 600 gives 1, and
					// longer gives 2. If rendered_width is 0, every swipe gives 2.
					oneThirdOf_renderedWidth = rendered_width/3f;
					if (x_delta_abs < oneThirdOf_renderedWidth) {
						speed = 0;
					}
					else if (x_delta_abs < 2 * oneThirdOf_renderedWidth) {
						speed = 1;
					}
					else {
						speed = 2;
					}
				}
				else {
					if (0f < y_delta) {
						// Screen y grows downward, so 6 means a downward swipe and 7 an upward
						// one.
						direction = 6;
					}
					else {
						direction = 7;
					}
					oneThirdOf_renderedHeight = rendered_height/3f;
					if (y_delta_abs < oneThirdOf_renderedHeight) {
						speed = 0;
					}
					else if (y_delta_abs < 2 * oneThirdOf_renderedHeight) {
						speed = 1;
					}
					else {
						speed = 2;
					}
				}
				panTiltCamear(direction, speed);
			} catch (Exception e) {
			}
				
			return false;
    	}

    }
    
    String path;
    
    private class TakeSnapeshot extends AsyncTask <Void, String, String> {

        /**
         * This runs on the UI thread before doInBackground, so the toast appears before
         * takeSnapshot has run.
         */
        protected void onPreExecute() {
        	Toast.makeText(LiveVideoActivity.this, getString(R.string.lvideo_snapshot_saved), Toast.LENGTH_SHORT).show();
        }

		@Override
		protected String doInBackground(Void... params) {
			
			try
        	{
				final String currentTimeString = NewCameraMainPage.sdf.format(new Date());
				// The name is joined directly onto snapshotPath, so that path must already end
				// with a separator.
				final String snapshotFileName = LiveVideoActivity.this.snapshotPath + currentTimeString +".png";
				Log.i("LiveVideoActivity", "snapshotFileName = " + snapshotFileName);			
				final int status = takeSnapshot(snapshotFileName, 0, 0, Bitmap.CompressFormat.PNG, 100);
				// Only a zero status from takeSnapshot triggers the media scan.
				if (status == 0) {
					new com.cydenex.utility.MediaScannerNotifier(LiveVideoActivity.this, snapshotFileName, null);
				}
        	}
        	catch(Exception ex)
        	{
        		Log.e("LiveVideoActivity", String.valueOf(ex.getMessage()));
        	}
			return "";
		}

    }
    
}

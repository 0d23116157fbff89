package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.SVPlayer.VideoCenter;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

public class LiveVideoActivity extends Activity implements
	GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener, View.OnClickListener,
	NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener {
    /**
     * Timestamps of received audio packets in arrival order. The receive thread writes them and
     * the AudioTrack notification callback consumes them.
     */
    Queue<Long> aduio_ptsms_Q = new LinkedList<Long>();
    int record_status = 0;
    private static boolean isRecording = false;

    static DatagramSocket sock_6037 = null;
    int f_size;

    int modelID = -1;

    TextView debug_nat;
    int titleBarHeight = 0;
    Button disconnect, disconnect_landspace;
    Handler flowHandler;
    Runnable flowRunnable;
    boolean end = false;
    boolean end_6666 = false;
    boolean checkPtzStatusAgagin = false;

    static int minBufferSize = 0;
    static android.media.AudioTrack audioPlayer = null;
    boolean audioPlayStarted = false;
    int audio_supported_state = -1;
    static int audio_recvdBytes = 0;
    DatagramSocket socket_6666;

    private Runnable mUpdateConnectionInfoTask;
    Handler mHandler = null;

    Handler mmHandler = null;

    Handler gen_handler;
    int audio_command_control;
    String path;
    int reconnect_count;
    
    boolean show_change_pw;
    boolean show_disconnect_dialog;
    boolean isWaitRecording;
    private boolean cancelled;
    

    CameraData cd;
    private CustomProgressDialog dialog;
    SVideoPlayer2 livePlayer;

    MsgDialog md = null;

    private void startAudioPlayback() {
	minBufferSize = 0;
	audioPlayer = null;
	audio_recvdBytes = 0;
	new Thread() {
	    public void run() {		    
		socket_6666 = null;
		int byte_number = 0, overall_f_size = 0;
		byte[] ptsms_byte = new byte[8];
		byte[] buf;
		DatagramPacket packet;
		boolean create_audio_first = true;
		Log.i("LiveVideoActivity","Thread listen on 6666 start!");
		try {
			// The socket is created unbound so reuse-address can be set before bind; the option
			// has no effect once the socket is bound.
			socket_6666 = new DatagramSocket(null);
			socket_6666.setReuseAddress(true);
	        socket_6666.setBroadcast(false);
	        socket_6666.bind(new InetSocketAddress(6666));	        
	        socket_6666.setSoTimeout(300);
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		
        buf = new byte[2400];
        packet = new DatagramPacket(buf, buf.length);
		
        Log.e("asaCatchLog","end_6666 ="+end_6666);
		while (!end_6666) {
			try {
			    if (!end_6666)
			    {
			    	// The 300 ms timeout makes receive throw an InterruptedIOException when idle.
			    	// It is caught below, so the loop can recheck end_6666.
			    	socket_6666.receive(packet);
			    	audio_recvdBytes = packet.getLength();
			    	
			    	// The AudioTrack is built only when the first packet arrives, and it must
			    	// exist before the write below.
			    	if (create_audio_first){
			    		create_audio();    
			    		create_audio_first = false;			    	
				    }

				    // Packets under 8 bytes hold no full timestamp trailer and are skipped.
				    if (audio_recvdBytes >= 8) {
			    	int audio_len;
			    	// Packets shorter than 2304 bytes count 800 toward f_size; longer ones count
			    	// 288.
			    	if (audio_recvdBytes < 2304) { audio_len = 800; }
			    		else { audio_len = 288; }
	    			// the last 8 bytes of each packet carry the audio timestamp
	    			audioPlayer.write(buf,0,audio_recvdBytes - 8);
	    			// The first packet only starts playback and installs the timestamp listener.
	    			// Its own timestamp is never queued, so only later packets feed aduio_ptsms_Q.
	    			if (!audioPlayStarted) {
	            		overall_f_size += (audio_recvdBytes - 8);
	            		audioPlayStarted = true;
	            		if (audio_command_control != 1) {
	            			audioPlayer.play();
	            		}
	            		audio_supported_state = 1;
	            	    
	                		audioPlayer.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener(){
                			public void onMarkerReached(AudioTrack track){}
                			// Each periodic notification passes the oldest queued timestamp to the
                			// native side and then drops it. An empty queue passes nothing.
                			public void onPeriodicNotification(AudioTrack track){
                			    try
        					    {
        					    	Long used_audio_ptsms = aduio_ptsms_Q.peek();
        					    	if (used_audio_ptsms != null)
        					    	{
        								NativeGSSc.native_to_gssc_audio_ptsms_time(used_audio_ptsms);
        								aduio_ptsms_Q.poll();
        							}
        							}
        							catch(NoSuchElementException e)
        							{
        								aduio_ptsms_Q = new LinkedList<Long>(aduio_ptsms_Q);
        							}
                			}
            			    	}) ;
	            	}
	            	else
	            	{
	            		// Copy the 8-byte trailer into ptsms_byte so its timestamp can be queued
	            		// for the playback listener.
	            		byte_number = 0;
	            		for (int m = (audio_recvdBytes - 8); m < audio_recvdBytes; m++) {	            		
	    	                ptsms_byte[byte_number] = buf[m];
	    	                byte_number++;
	    	            }
	            		
	            		long read_audio_ptsms = byteArrayTolong(ptsms_byte);
	    	            aduio_ptsms_Q.offer(read_audio_ptsms);
	            	}

        		f_size += audio_len;
	            }
			    }
        	}catch (InterruptedIOException iioe){
				Log.e("asaCatchLog", "Live audio IoException");
			}
			catch (IOException e1) {
				Log.e("asaCatchLog", "Live audio IoException");
				e1.printStackTrace();
			}
			}
		}
	    }.start();   
    }
    
    @Override
    protected void onPause(){

	Log.i("LiveVideoActivity","onPause");
	if (!disconnect.isClickable() && disconnect_landspace.isClickable()) {
	    
	}

	// The activity returns to portrait whenever it pauses in landscape.
	if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	super.onPause();
    }

    @Override
    protected void onStop(){
		// The flow task is removed so it does not run while the activity is stopped.
		flowHandler.removeCallbacks(flowRunnable);
		Log.i("LiveVideoActivity","onStop");
		livePlayer.stop();
		VideoCenter.getInstance().unregister(livePlayer);
        noSoundToBack();
		
	super.onStop();
    }
    
    /**
     * Only the top task is checked. If it belongs to another package, ControlProcess exits before
     * true is returned.
     */
    public static boolean isApplicationSentToBackground(final Context context) {

	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    
	    if (!tasks.isEmpty()) {
	    	ComponentName topActivity = tasks.get(0).topActivity;
	    	if (!topActivity.getPackageName().equals(context.getPackageName())) {
	    		Log.i("LiveVideoActivity","true");
                ControlProcess.getInstance().exit();
	    		return true;
	    	}
	    }

	    Log.i("LiveVideoActivity","false");
	    return false;
	}

    @Override
    protected void onResume() {
	Log.i("LiveVideoActivity","onResume");
	
	// register updating connection status task
	mHandler.removeCallbacks(mUpdateConnectionInfoTask);
    mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);

    DisplayMetrics metrics = getResources().getDisplayMetrics();
	// 70 dp in pixels, e.g. a density of 2.0 gives 140.
	titleBarHeight = (int) (70 * metrics.density);

	super.onResume();
    }

    /**
     * Returns -1 for a short packet or wrong magic, -2 for a wrong format version and -3 for an
     * unexpected type. Returns 0 on success, otherwise the reply's failed reason (1 if none was
     * sent). Types 6, 8 and 10 return 0 without being parsed.
     */
    int parsePlayReply(byte[] pkt) {
	int failedReason = 1;
		byte responseCode = 1;
		int model_id = -1;
		if (pkt == null || pkt.length < 6) {
	    Log.e("LiveVideoActivity","reply too short");
	    return -1;
	}
		// Header: bytes 0-1 magic, 2-3 data length, 4 format version, 5 message type.
		if (pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD){
	    Log.e("LiveVideoActivity",String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0],pkt[1]));
	    return -1;
	} else if (0x01 != pkt[4]) {
	    Log.e("LiveVideoActivity",String.format("message format version %d incorrect",pkt[4]));
	    return -2;
	} else if (0x04 != pkt[5]) {
	    if (8 != pkt[5] && 6 != pkt[5] && 6 != pkt[5] && 10 != pkt[5]) {
		Log.e("LiveVideoActivity",String.format("message type 0x%x isn't GSS_MSG_PLAY_REP(0x%x)", pkt[5], 0x04));
		return -3;
	    }else{ 
			return 0; 
	    	}
	} else {
	    // E.g. pkt[2] = 0x00 and pkt[3] = 0x20 give 32.
	    int dataLen = (pkt[2]<<8)+pkt[3];
	    int i = 6;
	    // walk the type-length-value variables of the reply
	    while(i < dataLen && i + 1 < pkt.length)
	    { switch(pkt[i])
		{
		case (byte)0xc4:
		    if (i + 5 >= pkt.length) break;
		    // Big-endian 16-bit value from the last two value bytes, e.g. 0x01 0x02 gives 258.
		    cd.firmware_version = (toUnsigned(pkt[i+4]) << 8) + toUnsigned(pkt[i+5]);
		    if (NewHomeListPage.Debug_only) {
			Log.i("LiveVideoActivity","GSS_VAR_FW_VERSION ====== "+cd.firmware_version);
		    }
		    break;
		case (byte)0xc5:
		    if (i + 5 >= pkt.length) break;
		    // The four value bytes are summed, not packed; e.g. 1, 0, 2, 3 gives 6.
		    cd.config_version = toUnsigned(pkt[i+2]) + toUnsigned(pkt[i+3]) +
                    toUnsigned(pkt[i+4]) + toUnsigned(pkt[i+5]);
		    if (NewHomeListPage.Debug_only) {
			Log.i("LiveVideoActivity","GSS_VAR_CONFIG_VERSION ====== "+cd.config_version);
		    }
		    break;
		case (byte)0xc6:
		    int tmpInt6 = i + 2;
			int j = 0;
			// Reads a zero-terminated string from the value start and also stops at the packet
			// end. The first character replaces any earlier value, so an empty string leaves the
			// old one.
			while( tmpInt6 + j < pkt.length && pkt[tmpInt6 + j] != 0 )
			{
				if (j == 0) {
					try {
						cd.clientModelID = String.format("%c", pkt[tmpInt6 + j]);
					} catch (Exception e2) {
						cd.clientModelID = "";
					} 	
				}else
				    cd.clientModelID += (char)pkt[tmpInt6 + j];
			    j++;
			}
		    if (NewHomeListPage.Debug_only) {
			Log.i("LiveVideoActivity","GSS_VAR_CLIENT_MODEL_ID ====== "+cd.clientModelID);
		    }
		    break;
		case (byte)0x01:
		    break;
		case (byte)0x09:
		    if (i + 2 >= pkt.length) break;
		    responseCode = pkt[i+2];
		    break;
		case (byte)0x0a:
		    if (i + 2 >= pkt.length) break;
		    failedReason = pkt[i+2];
		    break;
		case (byte)0x28:
		    if (i + 2 >= pkt.length) break;
		    // Read as a signed byte. It is stored into modelID only if positive and the response
		    // code is 0.
		    model_id = pkt[i+2];
		    break;
		default:
		    Log.e("LiveVideoActivity",String.format("unknown variable 0x%x", pkt[i]));
		    break;
		}
		// Each variable is a type byte, a length byte, then that many value bytes, so the next one
		// starts 2 + length further on. The loop stops at the header length or when no length byte
		// is left.
		i += (2+Utility.toUnsigned(pkt[i+1]));
	    }

	    Log.d("LiveVideoActivity",String.format("Parse done!"));
	    if (0 == responseCode) {
		if (model_id > 0) {
		    modelID = model_id;
		    // A PTZ-capable model flags that the PTZ status should be queried again.
		    if (PTZSupportedLevel() > 0) {
			checkPtzStatusAgagin = true;
		    }
		}
		
	    Log.i("LiveVideoActivity",String.format("Play success! model_id = %d", modelID));
	    return 0;
	    } else {
	    Log.e("LiveVideoActivity",String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
	    return failedReason;
	    }
	}
    }
    /**
     * Equals data & 0xFF; e.g. (byte)0xC4 gives 128 + 68 = 196.
     */
    int toUnsigned(byte data) { int val = data & 0x80; return (val + (data & 0x7f)); }

    private void prepareConnection() {
	if (dialog != null) {

	    dialog.setCancelable(false);

	    mmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    switch(msg.what) {
		    case 226: // connection lost
			dialog.setMessage(getString(R.string.disconnect));
			break;
		    case 232: // reconnecting
			reconnect_count++;
			debug_nat.setText(String.format("reconnect count = %d", reconnect_count));
			break;
		    case 242: // stop audio, recording and connection
		    	try
	    		{
	    	    if (audioPlayer != null) {
	    		    audioPlayer.flush();
	                audioPlayer.stop();
	                audioPlayer.release();
	                audioPlayer = null;
	    	    } 
	    	    if (socket_6666 != null) {
	    			if (!socket_6666.isClosed())
	    	    	socket_6666.close();
	    	    	if (socket_6666.isConnected())
	    	    	socket_6666.disconnect();
	    	    	socket_6666 = null;
	    	    }
	    		}catch (IllegalStateException e) {
	    		    e.printStackTrace();
	    		}catch (Exception e) {}

	    		// Both flags are set so the audio receive loop and anything guarded by end stop.
	    		end = true; end_6666 = true;
		    	
	    	    // A recording in progress is handed to support_recording, and stopConnection below
	    	    // is then delayed by 500 ms.
	    	    if (1 == record_status) {
	    	    		record_status = 0;
	    	    	path = getFileStreamPath(cd.camId).toString();
        	    	new support_recording().execute(cd.camId);
        	    	isWaitRecording = true;
	            }
		    	    
		    	if (isRecording) {
			    	stopRecording();
		    	}
		    	
		    	if (isWaitRecording) {
		    			new Handler().postDelayed(new Runnable() {			
		    		    @Override
		    		    public void run() {	stopConnection();
		    		    }
		    		}, 500); 
			    } else {
			    	stopConnection();
			    }

				
		    	// No disconnect dialog appears while a password-change or disconnect dialog is
		    	// pending, or when the activity is finishing.
		    	if (!show_change_pw && !show_disconnect_dialog) {
		    		DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface arg0, int arg1) {
		    	        	System.runFinalization();
		    				Runtime.getRuntime().gc();
		    				System.gc();

		    				finish();
		    			}
		    	    };
	
			    MsgDialog md = new MsgDialog(LiveVideoActivity.this,
					       -1,
					       R.string.lvideo_disconnected,
					       false,
					       R.string.ok,
					       o);

			    if (!isFinishing()) {
			    	md.Show();
			    }
		    	}
			break;
		    default: break;
		    }
		    super.handleMessage(msg);
		}
	    };
	}

	if (dialog != null) {
	    try {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {		    
		    @Override
		    public boolean onKey(DialogInterface dialog,
					 int keyCode, KeyEvent event) {

			// Only the first press acts; repeats from a held key are dropped. The flags are set
			// before stopConnection so the receive loops stop. Returning false leaves the key to
			// the dialog's default handling.
			if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			    Log.d("xxxx", "recvd keycode_back, ignore it!");

			    cancelled = true;
			    end_6666 = true;
			    end = true;

			    	stopConnection();

			    
			    if (null != gen_handler)
			    	gen_handler.removeCallbacksAndMessages(null);

			    System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();

				finish();
			}
			return false;
		    }
		});
		// The dialog is not shown if the session already ended or the activity is closing.
		if (!end && !isFinishing()) {
		    dialog.show();
		}
	    } catch (NullPointerException e) {
		Log.i("LiveVideoActivity",e.toString());
	    }
	}
    }

    private void showConnectionFail() {

	md = new MsgDialog(LiveVideoActivity.this,
			   R.string.lvideo_connection_failed,
			   R.string.null_string,
			   false,
			   R.string.ok,
			   new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
				   end_6666 = true;
				   end = true;

				   dialog.dismiss();
				   System.runFinalization();
				   Runtime.getRuntime().gc();
				   System.gc();

				   finish();
			       }
			   });


	// Showing a dialog after the activity window is gone throws BadTokenException, which is
	// ignored here.
	try {
	    md.Show();
	} catch (WindowManager.BadTokenException e) {
	}

    }

    /**
     * Returns 1 if the list starts with "*" or any MAC maps to cd.camId, else 0. Each MAC loses
     * its "00:1b:c7:" prefix, and the three remaining hex octets, each plus 1, are zero-padded to
     * three digits. E.g. "00:1b:c7:00:0a:ff" gives "001011256". An empty list throws on get(0).
     */
    int convert_mac_to_camID(List mac) {
	    int d = 0, check_camID_can_upgrade = 0;
	    if (mac.get(d).equals("*")) {
	     check_camID_can_upgrade = 1; }
	    else {
	    	for(d=0;d<mac.size(); d++)
	    {
     		String[] mac_id = mac.get(d).toString().replaceAll("00:1b:c7:", "").split(":"); 
     		int c1 =Integer.parseInt(mac_id[0],16);
     		int c2 =Integer.parseInt(mac_id[1],16);
      		int c3 =Integer.parseInt(mac_id[2],16);  	    			
	    	
            String mac_convert_to_camid = String.format("%03d", (c1 + 1))+ 
     			String.format("%03d", (c2 + 1))+ 
     			String.format("%03d", (c3 + 1));
            	if (cd.camId.equals(mac_convert_to_camid)) { check_camID_can_upgrade = 1; }
            	Log.i("LiveVideoActivity", "mac_convert_to_camid = "+ mac_convert_to_camid); 
     		   }
			}
	    return check_camID_can_upgrade;
    }
    
    /**
     * -1 while the model is unknown, 2 or 1 for PTZ models, 0 otherwise.
     */
    int PTZSupportedLevel() {
	    switch (modelID) {
	    case -1:
		return -1;
	    case 7:case 10:case 11:case 12:
		return 2;
	    case 5:case 6:case 131: case 132: case 25: case 26:
		case 135: case 151:
		return 1;
	    default:
		return 0;
	    }
	}

    /**
     * Sends a 10-byte request to local port 6037 over sock_6037, which must already be open; send
     * errors are only logged. The header follows the layout parsePlayReply checks.
     */
    void checkPtzStatus() {
	    final int pkt_len = 10;
	    byte[] msg = new byte[pkt_len];
	    msg[0] = (byte)0xAB;
	    msg[1] = (byte)0xCD;
	    msg[2] = 0x00;
	    msg[3] = 0x06;
	    msg[4] = 0x01;
	    msg[5] = 0x56;
	    msg[6] = 0x01;
	    msg[7] = 0x01;
	    msg[8] = 0x00;
	    msg[9] = (byte)0xFE;
	    try {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		int serverPort = 6037;
		DatagramPacket p = new DatagramPacket(msg, pkt_len, local, serverPort);
		try {
		    sock_6037.send(p);
		    Log.i("LiveVideoActivity", "checkPtzStatus sent!");
		} catch (IOException ie) {
		    Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
		}
	    } catch (UnknownHostException uhe) {
		Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
	    }
	}

    /**
     * Unlike the play reply, the version sits at byte 6 and the type at byte 5 must be 254. Any
     * 0x09 variable counts as success whatever its value.
     */
    int parseReply(byte[] pkt) {
	    int failedReason = 1;
		byte responseCode = 1;
		byte modelID = 0;
	    if (pkt == null || pkt.length < 7) {
		Log.e("LiveVideoActivity","reply too short");
		return -1;
	    }
	    if (pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD){
		Log.e("LiveVideoActivity",String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0],pkt[1]));
		return -1;
	    }else if (0x01 != pkt[6]){
		Log.e("LiveVideoActivity",String.format("message format version %d incorrect",pkt[6]));
		return -2;
	    }else if (254 != Utility.toUnsigned(pkt[5])){
		Log.e("LiveVideoActivity",String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
							pkt[5], 254));
		return -3;
	    }
	    
	    failedReason = 1;
	    int dataLen = (pkt[2]<<8)+pkt[3];
	    int i = 6;
	    while(i < dataLen && i + 1 < pkt.length)
	    {
		switch(pkt[i])
		{
		case (byte)0x09:
		    responseCode = 0;
		    break;
		case (byte)0x0a:
		    if (i + 2 >= pkt.length) break;
		    failedReason = pkt[i+2];
		    break;
		default:
		    Log.e("LiveVideoActivity",String.format("unknown variable 0x%x", pkt[i]));
		    break;
		}
		i += (2+Utility.toUnsigned(pkt[i+1]));
	    }

	    Log.d("LiveVideoActivity",String.format("Parse done!"));
	    if (0 == responseCode) {
		Log.i("LiveVideoActivity",String.format("Play success! modelID = %d", modelID));
		return 0;
	    } else {
		Log.e("LiveVideoActivity",String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
		return failedReason;
	    }
	}

}

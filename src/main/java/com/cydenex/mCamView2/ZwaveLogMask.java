/*
 * Shows seven toggles, each tied to one bit of a one-byte log mask. It reads the current mask from
 * a service on the local device over UDP and writes an edited mask back. onCreate wires the views
 * and starts SendGetLogMaskRequest, whose onPostExecute sets the toggles from the reply and only
 * then sets isInitFinish, so only later toggle changes reveal the update button. Clicking update
 * rebuilds maskValue from the toggles and starts SendSetLogMaskRequest, which closes the activity
 * when the reply parses to success. Both tasks share the sock_6037 field and the static
 * ByteArrayList.list buffer, which each resets before building its packet.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ZwaveLogMask extends Activity {
	private static final String _TAG = "mCamView-ZwaveLogMask";
	
	Bundle bundle;
	View view;
	CameraData cd;
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	CustomProgressDialog custom_dialog;
	
	ToggleButton log_system_btn;
	ToggleButton log_record_btn;
	ToggleButton log_playpack_btn;
	ToggleButton log_events_btn;
	ToggleButton log_device_btn;
	ToggleButton log_room_btn;
	ToggleButton log_scene_btn;
	
	Button update_btn;
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		// The launching intent must carry a CameraData extra under the key "CameraData". Its
		// camId, save_account, save_password and function_bits feed both requests and the row
		// hiding below, so it is read before anything else.
		bundle = getIntent().getExtras();
    	cd = (CameraData)bundle.getSerializable("CameraData");
		super.onCreate(saveInstanceState);
		setContentView(R.layout.log_mask_menu);
		
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
    	ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
    	
    	// Registers this screen with ControlProcess. Unless SplashScreen.disable_chash_handle is
    	// set, it installs a CrashHandler as the process-wide handler for uncaught exceptions.
    	ControlProcess.getInstance().addActivity(this);
    	if(!SplashScreen.disable_chash_handle){
    		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
    	
    	shareData.setFont(root, mFont);
		// The tasks dismiss this dialog only when isShowing() reports true, so their result paths
		// work whether or not it was ever shown.
		custom_dialog = CustomProgressDialog.createDialog(this);
		
		log_system_btn = (ToggleButton) findViewById(R.id.log_system_btn);
		log_record_btn = (ToggleButton) findViewById(R.id.log_record_btn);
		log_playpack_btn = (ToggleButton) findViewById(R.id.log_playpack_btn);
		log_events_btn = (ToggleButton) findViewById(R.id.log_events_btn);
		log_device_btn = (ToggleButton) findViewById(R.id.log_device_btn);
		log_room_btn = (ToggleButton) findViewById(R.id.log_room_btn);
		log_scene_btn = (ToggleButton) findViewById(R.id.log_scene_btn);
		
		// Every listener reads the shared isInitFinish flag. The setChecked calls made while the
		// first reply is applied run before that flag is set, so they do not reveal the update
		// button.
		log_system_btn.setOnCheckedChangeListener(new CustomOnCheckedChangeListener());
		log_record_btn.setOnCheckedChangeListener(new CustomOnCheckedChangeListener());
		log_playpack_btn.setOnCheckedChangeListener(new CustomOnCheckedChangeListener());
		log_events_btn.setOnCheckedChangeListener(new CustomOnCheckedChangeListener());
		log_device_btn.setOnCheckedChangeListener(new CustomOnCheckedChangeListener());
		log_room_btn.setOnCheckedChangeListener(new CustomOnCheckedChangeListener());
		log_scene_btn.setOnCheckedChangeListener(new CustomOnCheckedChangeListener());
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.log_playpack);
		
		update_btn = (Button)findViewById(R.id.updata_ok);
		// The button stays hidden until the user changes a toggle after loading. The cancel
		// handler treats its visibility as the "unsaved changes" signal.
		update_btn.setVisibility(View.INVISIBLE);
		update_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bit 7 (128) is always set, and each checked toggle adds its own bit: system 1,
				// record 2, playback 4, events 8, device 16, room 32, scene 64. With system and
				// events checked the result is 128+1+8 = 137 (0x89). Each bit is added at most
				// once, so the sum acts as a bitwise OR and stays within 128..255.
				maskValue = 128;
				
				if(log_system_btn.isChecked())
					maskValue+=1;
				if(log_record_btn.isChecked())
					maskValue+=2;
				if(log_playpack_btn.isChecked())
					maskValue+=4;
				if(log_events_btn.isChecked())
					maskValue+=8;
				if(log_device_btn.isChecked())
					maskValue+=16;
				if(log_room_btn.isChecked())
					maskValue+=32;
				if(log_scene_btn.isChecked())
					maskValue+=64;
				// Sends the new mask. The activity closes only if the reply parses to 0; otherwise
				// the screen stays open with its toggles as they are.
				new ZwaveLogMask.SendSetLogMaskRequest().execute(cd.camId);
			}
		});
		
		Button cancel_btn = (Button)findViewById(R.id.cancel_bt);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When there are unsaved changes, the user is asked whether to save. Yes reuses
				// the update click path, which closes only on success, and No closes without
				// sending. Every exit through this handler sets RESULT_OK.
				if(update_btn.getVisibility()==View.VISIBLE){
					new AlertDialogiOSLike(ZwaveLogMask.this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								update_btn.performClick();
							}
						})
						.setNegativeButton(R.string.no, 
						new DialogInterface.OnClickListener() {
					     @Override
					     public void onClick(DialogInterface dialog, int whichButton) {
					    	 setResult(RESULT_OK);
							 finish();
					     }
					}).setCancelable(false).create().show();
				}else{
					setResult(RESULT_OK);
					finish();
				}
			}
		});
		
		//hide z wave controller options if it's not a controller because of setting the Log Mask
		if(8 != (cd.function_bits[1] & 8)){
			// These rows are only hidden, so their toggles keep whatever state the loaded mask
			// gives them and still add 16, 32 and 64 when the update handler runs.
			RelativeLayout device_relativeLayout = (RelativeLayout)findViewById(R.id.log_device_relativeLayout);
			RelativeLayout room_relativeLayout = (RelativeLayout)findViewById(R.id.log_room_relativeLayout);
			RelativeLayout scene_relativeLayout = (RelativeLayout)findViewById(R.id.log_scene_relativeLayout);
			
			device_relativeLayout.setVisibility(View.GONE);
			room_relativeLayout.setVisibility(View.GONE);
			scene_relativeLayout.setVisibility(View.GONE);
			
			Log.i(_TAG, "It's not Controller !");
		}
		
		// Loading starts last, so every toggle and listener exists before onPostExecute touches
		// them.
		new SendGetLogMaskRequest().execute(cd.camId);
	}
	
	@Override
	public void onDestroy() { 
		view = null;
		super.onDestroy(); 
	}
	
	private class SendGetLogMaskRequest extends AsyncTask<String, Void, byte[]>{
		
		@Override
		protected byte[] doInBackground(String... camid) {
			try {
				// The socket goes into the outer field, not a local. The finally block below
				// closes it on every path after the packet is built, and the catch here closes it
				// if creation got far enough to assign it.
				sock_6037 = new DatagramSocket();
				sock_6037.setSoTimeout(43000);
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
				if(sock_6037 != null) sock_6037.close();
				return null;
			}
			
			// header: magic id 0xabcd, 2-byte length filled in below, 0x02
			ByteArrayList.list = new ArrayList<Byte>();
			// Bytes 2 and 3 are placeholders that are overwritten once the full packet size is
			// known.
			ByteArrayList.list.add((byte)0xab);
			ByteArrayList.list.add((byte)0xcd);
			ByteArrayList.list.add((byte)0x00);
			ByteArrayList.list.add((byte)0x00);
			ByteArrayList.list.add((byte)0x02);
			// Each add2 call appends one field built from its arguments. The order of these calls
			// fixes the packet layout the service reads, and the single 0xfe byte is appended
			// after all of them.
			ByteArrayList.add2(0xfd);
			ByteArrayList.add2(1, channel_number, 1);
			ByteArrayList.add2(2, camid[0]);
			ByteArrayList.add2(14, cd.save_account);
			ByteArrayList.add2(15, cd.save_password);
	    	
	    	ByteArrayList.add2(0xf8, req_get_type, req_get_type.length);
	    	// 0x006c => get log mask
	    	int[] data_array = {0x00, 0x6c, 0x00, 0x00};
	    	// The two length bytes are zero, so no value follows the 0x006c id, unlike the
	    	// four-byte value in the set request.
	    	ByteArrayList.add2(0xf9, data_array, data_array.length);
	    	
	    	ByteArrayList.list.add((byte)0xfe);
	    	int pkt_len = ByteArrayList.list.size();
	    	
	    	// The length counts every byte after the four-byte magic and length prefix. For
	    	// example, a 60-byte packet gives k = 56, so high is 0x00 and low is 0x38. Only sizes
	    	// up to 65535 fit in the two bytes.
	    	int k = pkt_len-4;
			byte high = (byte)(k >> 8);
			byte low = (byte)(k & 0xff);
			ByteArrayList.list.set(2, high);
			ByteArrayList.list.set(3, low);

			byte[] msg = ByteArrayList.getByteArray();
			
			InetAddress local;
			byte[] buf;
			DatagramPacket p, rxPkt;
			try {
				local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				p = new DatagramPacket(msg, pkt_len, local, serverPort);
				try {
					sock_6037.send(p);
					// receive blocks until one datagram arrives or the 43000 ms timeout expires.
					// The timeout is raised as SocketTimeoutException, a subclass of
					// InterruptedIOException, so it lands in the first catch.
					buf = new byte[1024*1024];
					rxPkt = new DatagramPacket(buf, buf.length);
					sock_6037.setReceiveBufferSize(1024*1024);
					sock_6037.receive(rxPkt);
				}catch (InterruptedIOException e) {
					Log.i(_TAG, "b sock.receive timeout!!!");
					return null;
				}catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
					return null;
				}
			}catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				return null;
			}finally {
				sock_6037.close();
			}
			// Returns the whole 1 MiB buffer rather than rxPkt.getLength() bytes, so callers see
			// length 1048576 with zeros after the received datagram.
			return buf;
		}
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			// A null result means socket creation, send or receive failed. The toggles keep their
			// layout state and isInitFinish stays false, so the update button cannot appear.
			if(rxMsg == null){
				if(custom_dialog != null)
				try {
					if(custom_dialog.isShowing()) custom_dialog.dismiss();
				} catch (IllegalArgumentException e) {
					Log.i(_TAG, e.toString());
				} catch (NullPointerException e) {
					Log.i(_TAG, e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i(_TAG, e.toString());
				}
			}else{
				// Any nonzero result abandons the load: negative values for header errors, or a
				// nonzero failedReason byte.
				if(0 != parseReply(rxMsg)){
					if(custom_dialog != null)
					try {
						if(custom_dialog.isShowing()) custom_dialog.dismiss();
					} catch (IllegalArgumentException e) {
						Log.i(_TAG, e.toString());
					} catch (NullPointerException e) {
						Log.i(_TAG, e.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i(_TAG, e.toString());
					}
					return;
				}
				int index = -1;
				int dataLength = rxMsg.length;
				// Scans from byte 6 and stops at the first byte equal to 0x6c. The mask is taken
				// six bytes later, matching the set request's data array, where the mask sits six
				// positions after 0x6c. If there is no match, index stays -1 and nothing is
				// applied.
				for(int j=6; j<dataLength; j++){
					if(0x6c == Utility.toUnsigned(rxMsg[j])){
						index = j+6;
						break;
					}
				}
				if(-1 != index){
					// Bit 7 is ignored when reading. Bits 0 to 6 map to the toggles in the same
					// order the update handler uses, and bits that are clear leave a toggle as it
					// was rather than unchecking it.
					maskValue = Utility.toUnsigned(rxMsg[index]);
					Log.i(_TAG, "Mask value = "+maskValue);
					
					if(0x01 == (maskValue & 0x01))
						log_system_btn.setChecked(true);
					if(0x02 == (maskValue & 0x02))
						log_record_btn.setChecked(true);
					if(0x04 == (maskValue & 0x04))
						log_playpack_btn.setChecked(true);
					if(0x08 == (maskValue & 0x08))
						log_events_btn.setChecked(true);
					if(0x10 == (maskValue & 0x10))
						log_device_btn.setChecked(true);
					if(0x20 == (maskValue & 0x20))
						log_room_btn.setChecked(true);
					if(0x40 == (maskValue & 0x40))
						log_scene_btn.setChecked(true);
					//initial finish
					isInitFinish = true;
				}
				
				if(custom_dialog != null)
				try {
					if(custom_dialog.isShowing()) custom_dialog.dismiss();
				} catch (IllegalArgumentException e) {
					Log.i(_TAG, e.toString());
				} catch (NullPointerException e) {
					Log.i(_TAG, e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i(_TAG, e.toString());
				}
			}
		}
		/**
		 * Returns -1 for a wrong magic value at bytes 0–1, -2 if byte 6 is not 1, and -3 if byte 5
		 * is not 254. Otherwise it walks the records and returns 0 on success or the failedReason
		 * byte.
		 */
		int parseReply(byte[] pkt){
			int function_return;
			
			// get message id from message head.
			if(!(pkt[0] == (byte)0xab && pkt[1] == (byte)0xcd)){
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				function_return = -1;
				return function_return;
			}
			if(1 != (int)pkt[6]){
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
				function_return = -2;
				return function_return;
			}
			int rep_op = Utility.toUnsigned(pkt[5]);
			if(254 != rep_op){
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
				function_return = -3;
				return function_return;
			}
			//parameters of the reply for parsing.
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
			int next_value_len = 0;
			
			// do parsing
			int dataLen = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
			for(int i = 0; i < 200; i++){
				Log.i(_TAG, String.format("data [%d] = 0x%x", i, pkt[i]));
			}
			// Each record is a key byte, a one-byte length and then the value, so i advances by 2
			// plus the length. For example, bytes 09 01 00 set responseCode to 0 and move i
			// forward by 3. Key 102 carries a two-byte big-endian value, and unknown keys are
			// skipped by their length.
			for(int i = 6 ; i < dataLen ; ){
				int key = Utility.toUnsigned(pkt[i]);
				int value_len = Utility.toUnsigned(pkt[i+1]);
				i = i + 2; // skip over the Key, len field.
				switch(key) {
				case 9:
					responseCode = pkt[i];
					break;
				case 10:
					failedReason = pkt[i];
					break;
				case 102:
					next_value_len = (Utility.toUnsigned(pkt[i])<<8) + Utility.toUnsigned(pkt[i+1]);
					break;
				default:
					break;
				}
				i = i + value_len;	
			}
			// A nonzero key-102 value forces success whatever keys 9 and 10 held. Because both
			// start at 1, a reply without key 9 counts as a failure returning failedReason.
			if(0 != next_value_len){
				responseCode = failedReason = 0;
			}
			Log.d(_TAG, "Parse done!");
			
			//catch the result
			if(0 == responseCode){
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				function_return = 0;
			}else{
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				// If key 10 carried 0 while responseCode was nonzero, this returns 0, which
				// callers read as success.
				function_return = failedReason;
			}
			return function_return;
		}
	}
	
	/**
	 * Same send-and-wait sequence as the read task, but with req_set_type and a data array that
	 * carries maskValue. The reply is checked only for success, not read for a mask.
	 */
	private class SendSetLogMaskRequest extends AsyncTask<String, Void, byte[]>{
		
		@Override
		protected byte[] doInBackground(String... camid) {
			try {
				sock_6037 = new DatagramSocket();
				sock_6037.setSoTimeout(43000);
			} catch (SocketException se) {
				Log.e(_TAG, "SocketException = " + se.toString());
				if(sock_6037 != null) sock_6037.close();
				return null;
			}
			
			// header: magic id 0xabcd, 2-byte length filled in below, 0x02
			ByteArrayList.list = new ArrayList<Byte>();
			ByteArrayList.list.add((byte)0xab);
			ByteArrayList.list.add((byte)0xcd);
			ByteArrayList.list.add((byte)0x00);
			ByteArrayList.list.add((byte)0x00);
			ByteArrayList.list.add((byte)0x02);
			ByteArrayList.add2(0xfd);
			ByteArrayList.add2(1, channel_number, 1);
			ByteArrayList.add2(2, camid[0]);
			ByteArrayList.add2(14, cd.save_account);
			ByteArrayList.add2(15, cd.save_password);
	    	
	    	ByteArrayList.add2(0xf8, req_set_type, req_get_type.length);
	    	// 0x006c, length 4, then the mask => set log mask
	    	int[] data_array = {0x00, 0x6c, 0x00, 0x04, 0xff, 0xff, 0xff, maskValue};
	    	ByteArrayList.add2(0xf9, data_array, data_array.length);
	    	
	    	ByteArrayList.list.add((byte)0xfe);
	    	int pkt_len = ByteArrayList.list.size();
	    	
	    	int k = pkt_len-4;
			byte high = (byte)(k >> 8);
			byte low = (byte)(k & 0xff);
			ByteArrayList.list.set(2, high);
			ByteArrayList.list.set(3, low);

			byte[] msg = ByteArrayList.getByteArray();
			
			InetAddress local;
			byte[] buf;
			DatagramPacket p, rxPkt;
			try {
				local = InetAddress.getByName("127.0.0.1");
				int serverPort = 6037;
				p = new DatagramPacket(msg, pkt_len, local, serverPort);
				try {
					sock_6037.send(p);
					buf = new byte[1024*1024];
					rxPkt = new DatagramPacket(buf, buf.length);
					sock_6037.setReceiveBufferSize(1024*1024);
					sock_6037.receive(rxPkt);
				}catch (InterruptedIOException e) {
					Log.i(_TAG, "b sock.receive timeout!!!");
					return null;
				}catch (IOException ie) {
					Log.e(_TAG, "IOException, ie = " + ie.toString());
					return null;
				}
			}catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				return null;
			}finally {
				sock_6037.close();
			}
			return buf;
		}
		@Override
		protected void onPostExecute(byte[] rxMsg) {
			if(rxMsg == null){
				if(custom_dialog != null)
				try {
					if(custom_dialog.isShowing()) custom_dialog.dismiss();
				} catch (IllegalArgumentException e) {
					Log.i(_TAG, e.toString());
				} catch (NullPointerException e) {
					Log.i(_TAG, e.toString());
				} catch (WindowManager.BadTokenException e) {
					Log.i(_TAG, e.toString());
				}
			}else{
				// On success it dismisses the dialog, returns RESULT_OK and closes. On failure it
				// only dismisses the dialog, leaving the update button visible so the user can
				// retry.
				if(0 == parseReply(rxMsg)){
					Log.i(_TAG, "0 == failedReason");
					if(custom_dialog != null)
					try {
						if(custom_dialog.isShowing()) custom_dialog.dismiss();
					} catch (IllegalArgumentException e) {
						Log.i(_TAG, e.toString());
					} catch (NullPointerException e) {
						Log.i(_TAG, e.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i(_TAG, e.toString());
					}
					setResult(RESULT_OK);
					finish();
				}
				else{
					if(custom_dialog != null)
					try {
						if(custom_dialog.isShowing()) custom_dialog.dismiss();
					} catch (IllegalArgumentException e) {
						Log.i(_TAG, e.toString());
					} catch (NullPointerException e) {
						Log.i(_TAG, e.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i(_TAG, e.toString());
					}
				}
			}
		}
		/**
		 * Same header checks, record walk and return codes as the read task's parseReply.
		 */
		int parseReply(byte[] pkt){
			int function_return;
			
			// get message id from message head.
			if(!(pkt[0] == (byte)0xab && pkt[1] == (byte)0xcd)){
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				function_return = -1;
				return function_return;
			}
			if(1 != (int)pkt[6]){
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
				function_return = -2;
				return function_return;
			}
			int rep_op = Utility.toUnsigned(pkt[5]);
			if(254 != rep_op){
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
				function_return = -3;
				return function_return;
			}
			//parameters of the reply for parsing.
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
			int next_value_len = 0;
			
			// do parsing
			int dataLen = (Utility.toUnsigned(pkt[2])<<8) + Utility.toUnsigned(pkt[3]);
			for(int i = 0; i < 200; i++){
				Log.i(_TAG, String.format("data [%d] = 0x%x", i, pkt[i]));
			}
			for(int i = 6 ; i < dataLen ; ){
				int key = Utility.toUnsigned(pkt[i]);
				int value_len = Utility.toUnsigned(pkt[i+1]);
				i = i + 2; // skip over the Key, len field.
				switch(key) {
				case 9:
					responseCode = pkt[i];
					break;
				case 10:
					failedReason = pkt[i];
					break;
				case 102:
					next_value_len = (Utility.toUnsigned(pkt[i])<<8) + Utility.toUnsigned(pkt[i+1]);
					break;
				default:
					break;
				}
				i = i + value_len;	
			}
			if(0 != next_value_len){
				responseCode = failedReason = 0;
			}
			Log.d(_TAG, "Parse done!");
			
			//catch the result
			if(0 == responseCode){
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				function_return = 0;
			}else{
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				function_return = failedReason;
			}
			return function_return;
		}
	}
	
	/**
	 * Shared by both tasks. Each replaces it when it starts and closes it in its finally block.
	 */
	DatagramSocket sock_6037 = null;
	/**
	 * Set only after a reply carrying the mask has been applied, and never cleared, so later
	 * toggle changes always reveal the update button.
	 */
	boolean isInitFinish = false;
	
	int[] channel_number = { 0x00, 0x00 };
	/**
	 * Both request types are five bytes long and differ only in the first byte: 0x00 for the read
	 * request and 0x01 for the write.
	 */
	int[] req_get_type = { 0x00, 0x00, 0x00, 0x00, 0x00 };
	int[] req_set_type = { 0x01, 0x00, 0x00, 0x00, 0x00 };
	/**
	 * Written by the read reply and by the update click on the UI thread, then read by the write
	 * task in the background.
	 */
	int maskValue = 0;
	
	/**
	 * The same rule applies to all seven toggles: any change after loading marks the mask as
	 * edited.
	 */
	public class CustomOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// show the save button once the initial mask has been loaded
			if(isInitFinish)
				update_btn.setVisibility(View.VISIBLE);
		}
	}	
}

/*
 * Shows and edits a camera's wired network settings (DHCP or static IP, netmask, gateway and two
 * DNS servers) through a UDP request and reply with a service on the device's loopback interface
 * at port 6037. onCreate starts GetOtherSettingsNetworkWiredTask. Its reply is decoded into osnw
 * and displayed by showSettings, which also wires every form listener. Saving goes through
 * setSettings, which validates the text fields, stores each octet in the ip1…dns24 fields and only
 * then starts SetOtherSettingsNetworkWiredTask, which reads those fields to build its packet. The
 * set task uses the admin credentials that the get task copied into Admin_data, so the get task
 * must run first.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.KeyBackEditText;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsNetworkWiredData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class OtherSettingsnetworkWired extends Activity {
	private static final String _TAG = "NetworkWired";
	
	/**
	 * Admin account at index 0 and password at index 1. The get task fills them from the launching
	 * intent on its worker thread, and the set task reads them again when it builds its packet.
	 */
	String [] Admin_data = new String[2];
	/**
	 * DHCP flag sent in the set request. The radio buttons set it to 1 for DHCP and 0 for static,
	 * and each save path reconciles it with osnw and osnw_set before calling setSettings.
	 */
	int wird_dhcp_set;
	EditText IPaddr;
	EditText Netmask;
	EditText gateway;
	KeyBackEditText DNS1;
	KeyBackEditText DNS2;
	RadioButton wired_DHCP;
	RadioButton wired_static;
	Button update_bt;
	LinearLayout linearLayout_dhcp;
	/**
	 * Settings decoded from the camera's get reply; showSettings closes the screen when this is
	 * null.
	 */
	OtherSettingsNetworkWiredData osnw;
	Bundle bundle;
	Bundle bundle_return;
	CameraData cd;
	/**
	 * Only its DHCP field is used here, recording the user's latest radio choice for comparison
	 * with wird_dhcp_set before each save.
	 */
	OtherSettingsNetworkWiredData osnw_set=new OtherSettingsNetworkWiredData();
	String wired_set_ip_addr;
	String wired_set_subnetmast;
	String wired_set_getway;
	String wired_set_dns1;
	String wired_set_dns2;	
	/**
	 * Octets parsed by setSettings and read by SetOtherSettingsNetworkWiredTask on its worker
	 * thread. They must all be set before that task starts, which setSettings ensures by starting
	 * it as its last step.
	 */
	int ip1,ip2,ip3,ip4,sub1,sub2,sub3,sub4,getw1,getw2,getw3,getw4,dns11,dns12,dns13,dns14,dns21,dns22,dns23,dns24;
	
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	/**
	 * Becomes true once the first reply has been shown, so radio-button clicks reveal the update
	 * button only after the form holds the camera's values.
	 */
	boolean is_init_finish=false;
	/**
	 * Set by any out-of-range octet in setSettings and cleared before the error dialog, so the
	 * next save attempt does not inherit a stale error.
	 */
	boolean haveError=false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ControlProcess.getInstance().addActivity(this);
        
        // The extras carry the CameraData here and the admin account and password that the get
        // task reads later.
        bundle=this.getIntent().getExtras();
		if(bundle!=null){
			cd = (CameraData) bundle.getSerializable("CameraData");
		}
     
        setContentView(R.layout.other_settings_network_wir);
        Typeface mFont = Typeface.createFromAsset(this.getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");     
		ViewGroup root  = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
        
		if(!SplashScreen.disable_chash_handle)
		{
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));  
		}
		
        // Without both the extras and a CameraData there is no camera ID to query, so the screen
        // closes instead of starting the request.
        if(bundle!=null){
        	if(cd!=null){
        		new GetOtherSettingsNetworkWiredTask().execute(cd.camId);
        	} else {
        		Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
        } else {
        	Log.e(_TAG, "Error - bundle is NULL");
			finish();
        }
    }
    
    
    public void setSettings(){
        
    	wired_set_ip_addr=IPaddr.getText().toString();
    	wired_set_subnetmast= Netmask.getText().toString();         
    	wired_set_getway=gateway.getText().toString();
    	
    	try{
    		// Both DNS fields must be non-empty before anything is parsed, and this check runs
    		// even when DHCP is selected.
    		if(DNS1.getText().length()<1 || DNS2.getText().length()<1){
				MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this,R.string.network_dns_value_not_null);
				md.Show();
    		} else {
    			wired_set_dns1=DNS1.getText().toString();          
    			wired_set_dns2=DNS2.getText().toString();
    		
    		
				//IP address.
				String ip_array[] = wired_set_ip_addr.split("[\\.-]+");
				if(4==ip_array.length)
				{
					for(int a=0;a<ip_array.length ; a++)
					{
						ip1=Integer.valueOf(ip_array[0]);
	    				ip2=Integer.valueOf(ip_array[1]);
	    				ip3=Integer.valueOf(ip_array[2]);
	    				ip4=Integer.valueOf(ip_array[3]);
					}
					// A part such as "0010" parses to 10, but it is four characters long, so it is
					// rejected just like "256".
					if(255<ip1||255<ip2||255<ip3||255<ip4||3<ip_array[0].length()||3<ip_array[1].length()||3<ip_array[2].length()||3<ip_array[3].length())
					{
						haveError=true;
					}
				
					String sub_array[] = wired_set_subnetmast.split("[\\.-]+");
					// Unlike the IP address, extra parts are accepted here and only the first four
					// are used.
					if(sub_array.length>3)
					{
						for(int b=0;b<sub_array.length ; b++)
						{
							sub1=Integer.valueOf(sub_array[0]);
							sub2=Integer.valueOf(sub_array[1]);
							sub3=Integer.valueOf(sub_array[2]);
    						sub4=Integer.valueOf(sub_array[3]);
						}
						if(255<sub1||255<sub2||255<sub3||255<sub4||3<sub_array[0].length()||3<sub_array[1].length()||3<sub_array[2].length()||3<sub_array[3].length())
						{
							haveError=true;
						}
						String get_array[] = wired_set_getway.split("[\\.-]+");
						if(get_array.length>3){
							for(int c=0;c<get_array.length ; c++)
							{
								getw1=Integer.valueOf(get_array[0]);
								getw2=Integer.valueOf(get_array[1]);
								getw3=Integer.valueOf(get_array[2]);
								getw4=Integer.valueOf(get_array[3]);
							}
							if(255<getw1||255<getw2||255<getw3||255<getw4||3<get_array[0].length()||3<get_array[1].length()||3<get_array[2].length()||3<get_array[3].length())
							{
								haveError=true;
							}
							String dns1_array[] = wired_set_dns1.split("[\\.-]+");
							if(dns1_array.length>3){
								for(int d=0;d<dns1_array.length ; d++)
								{
									dns11=Integer.valueOf(dns1_array[0]);
									dns12=Integer.valueOf(dns1_array[1]);
									dns13=Integer.valueOf(dns1_array[2]);
									dns14=Integer.valueOf(dns1_array[3]);
								}
			
								if(255<dns11||255<dns12||255<dns13||255<dns14||3<dns1_array[0].length()||3<dns1_array[1].length()||3<dns1_array[2].length()||3<dns1_array[3].length())
								{
									haveError=true;
								}
								String dns2_array[] = wired_set_dns2.split("[\\.-]+");
								if(dns2_array.length>3){
									for(int e=0;e<dns2_array.length ; e++)
									{
										dns21=Integer.valueOf(dns2_array[0]);
										dns22=Integer.valueOf(dns2_array[1]);
										dns23=Integer.valueOf(dns2_array[2]);
										dns24=Integer.valueOf(dns2_array[3]);
									}
				
									if(255<dns21||255<dns22||255<dns23||255<dns24||3<dns2_array[0].length()||3<dns2_array[1].length()||3<dns2_array[2].length()||3<dns2_array[3].length())
									{
										haveError=true;
									}
								}
								// Range errors are reported only after all fields have been
								// parsed, and the task runs only when none was found.
								if(haveError){
				            		haveError=false;
				            		MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this,R.string.email_range);
									md.Show();
				            	} else {
                        			new SetOtherSettingsNetworkWiredTask().execute(cd.camId);
								}
							} else {
								MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this,R.string.error);
								md.Show();
							}
						} else {
							MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this,R.string.error);
							md.Show();
						}
					} else {
						MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this,R.string.error);
						md.Show();
					}
				} else {
					MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this,R.string.error);
					md.Show();
				}
    		}
		} catch(NumberFormatException e){			
			Log.i(_TAG, e.toString());
			MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this,R.string.email_range);
			md.Show();
		}
       	            
    }

    /**
     * Fetches the current wired settings. It shows a progress dialog, sends the get request from a
     * worker thread and, back on the UI thread, either reports failure or decodes the reply into
     * osnw and shows the form.
     */
    private class GetOtherSettingsNetworkWiredTask extends AsyncTask<String, Void, byte[]> {
        private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsnetworkWired.this);
		/**
		 * Set by the back key while the progress dialog is up; onPostExecute then does nothing
		 * because the activity is already finishing.
		 */
		boolean cancelled=false;

		protected void onPreExecute() {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
			    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			    	// Only the first back-key event counts, so a held key does not repeat the
			    	// dismissal.
			    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			    		cancelled=true;
						dialog.dismiss();
						finish();
						return true;
			    	}
			    	return false;
				}
			});
			dialog.show();
            
		}

		protected byte[] doInBackground(String... args) {
			
			DatagramSocket sock = null;
				DatagramPacket p;
	
				// The credentials are read from the intent here and saved into Admin_data, where
				// the set task later finds them.
				String admin_account=(String) bundle.getSerializable("admin_account");
	        	String admin_pw=(String) bundle.getSerializable("admin_pw");
	        	Admin_data[0]=admin_account;
	        	Admin_data[1]=admin_pw;

				String camid = args[0];
				try {
					sock = new DatagramSocket();
					// A receive that waits longer than this throws SocketTimeoutException, a
					// subclass of InterruptedIOException, which is handled below.
					sock.setSoTimeout(10000);	// ms
					
					byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
		    		byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
					byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
					// The request is 46 fixed bytes plus the account and password. For a 5-byte
					// account and a 4-byte password pkt_len is 55, and the last write, at index
					// 36+9+5+4 = 54, fills the array exactly.
					int account_and_password_len = account_array.length+password_array.length;
					int pkt_len = account_and_password_len + 46;
					int camid_len = 9;	// the camera ID field is always 9 bytes

					byte[] msg = new byte[pkt_len];
					
					msg[0] = (byte)0xAB;
					msg[1] = (byte)0xCD;

					msg[2] = 0;
					// The length is big-endian across bytes 2 and 3 with the high byte fixed at
					// zero; with pkt_len 55 this byte is 51.
					msg[3] = (byte)(pkt_len-4);	// To exclude "magicID" & "bodyLen" fields

	    			msg[4] = 1; 	// message format version

					msg[5] = (byte)0x60;	// GSS Header MsgType

					msg[6] = 0x01;	// Physical Address
					msg[7] = 0x01;
					msg[8] = 0x01;
					msg[9] = 0x02;

					// Each string is preceded by a length byte equal to its byte count plus one
					// and followed by a zero byte. The nine ID bytes therefore give 10 here.
					msg[10]= 10; 	// (string) Camera UUID/ID
					// The camera ID must encode to at least nine ASCII bytes, because exactly nine
					// are copied; any further characters are not sent.
					for (int i=0; i<camid_len; i++) {
						msg[10+1+i] = camid_array[i];
					}
					
					msg[11+camid_len] = 0x00;
					msg[12+camid_len] = 0x0E;	// (string) Admin Account
					msg[13+camid_len] = (byte)(account_array.length + 1);
					for (int i=0; i<account_array.length; i++) {
						msg[13+camid_len+1+i] = account_array[i];
					}
					
					msg[14+camid_len+account_array.length] = 0x00;
					msg[15+camid_len+account_array.length] = 0x0F;	// (string) Admin Password
					msg[16+camid_len+account_array.length] = (byte)(password_array.length+1);
					for (int i=0; i<password_array.length; i++) {
						msg[16+camid_len+account_array.length+1+i] = password_array[i];
					}
					
					// A zero byte ends the password. It is followed by tags 0x76 to 0x7A and 0x75,
					// each with length 1 and value 0. These are the same tags the set request
					// fills with the IP, netmask, gateway, both DNS servers and the DHCP flag.
					msg[17+camid_len+account_array.length+password_array.length] = 0x00;
					msg[18+camid_len+account_array.length+password_array.length] = 0x76;
					msg[19+camid_len+account_array.length+password_array.length] = 0x01;
					msg[20+camid_len+account_array.length+password_array.length] = 0x00;

					msg[21+camid_len+account_array.length+password_array.length] = 0x77;
					msg[22+camid_len+account_array.length+password_array.length] = 0x01;
					msg[23+camid_len+account_array.length+password_array.length] = 0x00;

					msg[24+camid_len+account_array.length+password_array.length] = 0x78;
					msg[25+camid_len+account_array.length+password_array.length] = 0x01;
					msg[26+camid_len+account_array.length+password_array.length] = 0x00;

					msg[27+camid_len+account_array.length+password_array.length] = 0x79;
					msg[28+camid_len+account_array.length+password_array.length] = 0x01;
					msg[29+camid_len+account_array.length+password_array.length] = 0x00;

					msg[30+camid_len+account_array.length+password_array.length] = 0x7A;
					msg[31+camid_len+account_array.length+password_array.length] = 0x01;
					msg[32+camid_len+account_array.length+password_array.length] = 0x00;
	    			
					msg[33+camid_len+account_array.length+password_array.length] = 0x75;
					msg[34+camid_len+account_array.length+password_array.length] = 0x01;
					msg[35+camid_len+account_array.length+password_array.length] = 0x00;

					// 0xFE marks the end of the item list and occupies the last slot, pkt_len-1.
					msg[36+camid_len+account_array.length+password_array.length] = (byte)0xFE;
					
					try {
						InetAddress local = InetAddress.getByName("127.0.0.1");	// local host
						int serverPort = 6037;
						p = new DatagramPacket(msg, msg.length, local, serverPort);
						try {
							sock.send(p);
							
							// The reply buffer holds 1514 bytes. The received length is not passed
							// on, so parsing relies on the length in the reply header.
							byte[] rxMsg = new byte[1514];
							DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
							sock.receive(rxPkt);
	
							// Closing and clearing sock here leaves nothing for the finally block
							// to close.
							sock.close();
							sock = null;
	
							return rxMsg;
						} catch (InterruptedIOException ee) {
		        			Log.i(_TAG, "sock.receive timeout!!!");
							return null;
						} catch (IOException e) {
		        			Log.e(_TAG, "IOException, ie = " + e.toString());
							return null;
						}
					} catch (UnknownHostException e) {
						Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
						return null;
					}
				} catch (SocketException e) {
					Log.e(_TAG, "SocketException = " + e.toString());
				} finally {
					// Closes the socket on every early return above, including timeouts and I/O
					// errors.
					if (sock != null) {
			        	sock.close();
			        }
				}
			return null;
		}

		/**
		 * Acts only if the user did not cancel and the progress dialog is still showing. A null
		 * reply shows get_settings_failed. A non-zero result from parseReply maps 5 and 4 to
		 * specific messages, and every other value, including the negative header errors, to the
		 * default one. Every failure dialog closes the activity on OK.
		 */
		protected void onPostExecute(byte [] rxMsg) {
			if (!cancelled) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					if(rxMsg == null) {
						MsgDialog md = new MsgDialog(OtherSettingsnetworkWired.this, R.string.error, R.string.get_settings_failed, false, R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										finish();
									}
								});
						md.Show();
					} else {
						int failedReason = parseReply(rxMsg);
						
						if (failedReason != 0) {
							int errId = R.string.getsettings_get_Other_settings_failed;
							switch (failedReason) {
								case 5:
									errId = R.string.get_settings_failed;
									break;
								case 4:
									errId = R.string.settings_updated_failed;
									break;
								default:
									break;
							}
							
							Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
							MsgDialog md = new MsgDialog(OtherSettingsnetworkWired.this, R.string.error, errId, false, R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											finish();
										}
									});
							md.Show();
							return;
						}
						// Only a reply with response code 0 reaches this point. osnw must be
						// assigned before showSettings runs, because showSettings closes the
						// screen when it is null.
						osnw = new OtherSettingsNetworkWiredData();
						osnw.Parse(rxMsg);
						showSettings();
						is_init_finish=true;
					}
				}
			}
		}
		
		/**
		 * Checks the reply header, then walks its items. It returns -1, -2 or -3 for a wrong magic
		 * value, version or message type. It returns 0 when a response-code item equals 0.
		 * Otherwise it returns the failed-reason item's value, or 1 if there is none.
		 */
		int parseReply(byte[] pkt) {
			int r;
			
			if ((pkt[0]!=(byte)0xAB) || (pkt[1]!=(byte)0xCD)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}

			if (1 != pkt[4]) {
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}
			
			if (97 != pkt[5]) {	/* GSS_MSG_GET_WIRED_NETWORK_INFO_REP */ 
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_WIRED_NETWORK_INFO_REP(%d)", pkt[5], 97));
				return -3;
			}

			r = 1;
			byte modelID = 0;
			byte responseCode = 1;

			int i = 6;
			// Header bytes 2 and 3 form a big-endian length, so bytes 0x00 and 0x20 give a dataLen
			// of 32.
			int dataLen = ((pkt[2] & 0xFF)<<8) + (pkt[3] & 0xFF);

			// Each item is a tag at i, a length at i+1 and a value starting at i+2; the step below
			// skips the length plus those two bytes. For example, the item 9, 1, 0 moves i from 6
			// to 9 and records response code 0.
			while (i < dataLen) {
				switch (pkt[i]) {
					case 9: // responseCode (1 byte)
						responseCode = pkt[i+2];
						break;

					case 10: // failedReason (1 byte)
						r = pkt[i+2];
						break;

					case 40: // modelID (1 byte)
						modelID = pkt[i+2];
						break;
					
					default:
						break;
				}
				i += Utility.toUnsigned(pkt[i+1]) + 2;
			}
			Log.d(_TAG, "Parse done!");
			
			// A zero response code overrides any failed reason, so the result does not depend on
			// the order of the items.
			if (responseCode == 0) {
				r = 0;
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
			} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, r));
			}

			return r;
		}
    }

    /**
     * Binds the form's views and listeners, then fills the fields from osnw, so it must run after
     * the get reply has been decoded. The touch listeners refer to update_bt, which is assigned
     * further down but before any touch can arrive. Touching any address field shows the update
     * button, and the back paths read that as unsaved changes.
     */
    public void showSettings(){
    	
    	IPaddr = (EditText)findViewById(R.id.network_IPAddress_editText);
		Netmask = (EditText)findViewById(R.id.network_sub_mask_textView_editText);
		gateway = (EditText)findViewById(R.id.network_Default_gateway_editText);
		DNS1 = (KeyBackEditText)findViewById(R.id.network_PreDnsServer_editText);
		DNS2 = (KeyBackEditText)findViewById(R.id.network_AltemateDnsServer_editText);
		wired_DHCP = (RadioButton)findViewById(R.id.network_dhcp_radio);
		wired_static = (RadioButton)findViewById(R.id.network_static_radio);
		wird_dhcp_set = osnw.DHCP;
		linearLayout_dhcp = (LinearLayout) findViewById(R.id.relativeLayout3);
		 
		// Returning false lets the touch still reach the text field, so editing works normally.
		IPaddr.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}					
		});
		
		Netmask.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}					
		});
		
		gateway.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}					
		});
				
		DNS1.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}					
		});
		
		DNS2.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}						
		});
		
		Button back_bt =(Button)findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
   	 	back_bt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A visible update button means a field or radio button was touched, so leaving
				// first asks whether to save.
				if(update_bt.getVisibility()==View.VISIBLE){
					AlertDialogiOSLike builder = new AlertDialogiOSLike(OtherSettingsnetworkWired.this);
					builder.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){

						public void onClick(DialogInterface dialog, int whichButton){
							if(cd != null) {
        						// When the current flag matches the user's last radio choice it is
        						// kept; otherwise the value read from the camera is used. For
        						// example, choosing Static sets both to 0, so 0 is sent.
        						if(wird_dhcp_set != osnw_set.DHCP){
        							wird_dhcp_set=osnw.DHCP;
        						} else {
        							wird_dhcp_set = osnw_set.DHCP;
        						}
        						// The set task finishes the activity itself on both success and
        						// failure, so Yes does not call finish here.
        						setSettings();
							} else {
								Log.e(_TAG, "Error - CameraData is NULL");
							}
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							finish();
						}
					}).setCancelable(false)
					  .create().show();					  
				} else {
					finish();
				}
			}			    		
		});
   	 	
		update_bt = (Button)findViewById(R.id.network_wired_update);
		// Stays hidden until a field is touched or, after loading, a radio button is clicked.
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {

				// In static mode the address, mask, gateway and first DNS server must match
				// Patterns.IP_ADDRESS. DHCP mode skips these checks and relies on setSettings
				// alone, and the second DNS server is checked only there.
				if (wired_static.isChecked()) {
					if (!checkIpAddressFormat(IPaddr.getText().toString())) {
						showErrorMsg(R.string.ip_address_format_error);
						return;
					}
					
					if (!checkIpAddressFormat(Netmask.getText().toString())) {
						showErrorMsg(R.string.mask_format_error);
						return;
					}
					
					if (!checkIpAddressFormat(gateway.getText().toString())) {
						showErrorMsg(R.string.gateway_format_error);
						return;
					}
					
					if (!checkIpAddressFormat(DNS1.getText().toString())) {
						showErrorMsg(R.string.dns_format_error);
						return;
					}
				}

				if(cd != null) {
					if(wird_dhcp_set != osnw_set.DHCP){
						wird_dhcp_set=osnw.DHCP;
					} else {
						wird_dhcp_set = osnw_set.DHCP;
					}
					setSettings();
				} else {
					Log.e(_TAG, "Error - CameraData is NULL");
				}
			}			    				
		});
		
		wired_DHCP.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Choosing DHCP hides the static-address block and disables all five address
				// fields, and both the sent flag and osnw_set record 1.
				linearLayout_dhcp.setVisibility(View.INVISIBLE);
				if(is_init_finish){
					update_bt.setVisibility(View.VISIBLE);
				}
				if(wired_DHCP.isChecked()){
					IPaddr.setEnabled(false);
					Netmask.setEnabled(false);
					gateway.setEnabled(false);
					DNS1.setEnabled(false);
					DNS2.setEnabled(false);
					wird_dhcp_set = 1;
					osnw_set.DHCP = 1 ;
				}
			}
		});
		
		wired_static.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Choosing Static shows the address block and enables the fields, and both flags
				// record 0.
				linearLayout_dhcp.setVisibility(View.VISIBLE);
				if(is_init_finish){
					update_bt.setVisibility(View.VISIBLE);
				}
				if(wired_static.isChecked()){
					IPaddr.setEnabled(true);
					Netmask.setEnabled(true);
					gateway.setEnabled(true);
					DNS1.setEnabled(true);
					DNS2.setEnabled(true);
					wird_dhcp_set = 0;
					osnw_set.DHCP = 0;
				}
			}
			
		});
		// Without decoded settings there is nothing to display, so the screen closes.
		if(osnw!=null){
			IPaddr.setText(osnw.IPaddr);
			IPaddr.setTextColor(Color.WHITE);
			Netmask.setText(osnw.netmask);
			Netmask.setTextColor(Color.WHITE);
			gateway.setText(osnw.gateway);
			gateway.setTextColor(Color.WHITE);
			DNS1.setText(osnw.DNS1);
			DNS1.setTextColor(Color.WHITE);
			DNS2.setText(osnw.DNS2);
			DNS2.setTextColor(Color.WHITE);			
			// A camera DHCP value of 1 selects the DHCP layout; any other value is shown as
			// static.
			if(osnw.DHCP== 1){
				linearLayout_dhcp.setVisibility(View.INVISIBLE);
				wired_DHCP.setChecked(true);
				IPaddr.setEnabled(false);
				Netmask.setEnabled(false);
				gateway.setEnabled(false);
				DNS1.setEnabled(false);
				DNS2.setEnabled(false);				
			}else{
				linearLayout_dhcp.setVisibility(View.VISIBLE);
				wired_static.setChecked(true);
				IPaddr.setEnabled(true);
				Netmask.setEnabled(true);
				gateway.setEnabled(true);
				DNS1.setEnabled(true);
				DNS2.setEnabled(true);	
			}
		}else{
			finish();
		}
    }
    
    /**
     * Sends the edited settings. The packet carries the credentials from Admin_data plus
     * wird_dhcp_set and the octets stored by setSettings, and the reply decides whether the screen
     * closes after a short pause or after an error dialog.
     */
    private class SetOtherSettingsNetworkWiredTask extends AsyncTask<String, Void, byte[]> {
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsnetworkWired.this);
		boolean cancelled=false;

		protected void onPreExecute() {
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
			    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			    		Log.d("xxxx", "recvd keycode_back, ignore it!");
			    		// The key is acted on: the dialog closes, the activity finishes and
			    		// onPostExecute returns early.
			    		cancelled=true;
						dialog.dismiss();
						finish();
						return true;
			    	}
			    	return false;
				}
			});
			dialog.show();
		}

		protected byte[] doInBackground(String... args) {
			DatagramSocket sock = null;
			DatagramPacket p;
			String camid = args[0];
			
			try {
				sock = new DatagramSocket();
				// The receive below may wait 20 seconds, twice the get task's limit.
				sock.setSoTimeout(20000);	// ms

				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
	    		byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				int account_and_password_len = account_array.length+password_array.length;
				// The request is 64 fixed bytes plus the credentials. A 5-byte account and a
				// 4-byte password give 73 bytes, with the closing 0xFE at 54+9+5+4 = 72.
				int pkt_len = account_and_password_len + 64;
				int camid_len = 9;	// the camera ID field is always 9 bytes
				
				
				byte[] msg = new byte[pkt_len];
				
				msg[0] = (byte)0xAB;
				msg[1] = (byte)0xCD;

				msg[2] = 0;
				msg[3] = (byte)(pkt_len-4);	// To exclude "magicID" & "bodyLen" fields

				msg[4] = 1;		// message format version
				
				msg[5] = (byte)0x62;		// GSS Header MsgType


				msg[6] = 0x01;	// Physical Address
				msg[7] = 0x01;
				msg[8] = 0x01;
				msg[9] = 0x02;

				
				msg[10]= 10; 	// (string) Camera UUID/ID
				for(int i=0;i<camid_len;i++){
					msg[11+i] = camid_array[i];
				}

				msg[11+camid_len] = 0x00;
				msg[12+camid_len] = 0x0E;	// (string) Admin Account
				msg[13+camid_len] = (byte)(account_array.length+1);
				for(int i=0;i<account_array.length;i++){
					msg[14+camid_len+i] = account_array[i];
				}

				msg[14+camid_len+account_array.length] = 0x00;
				msg[15+camid_len+account_array.length] = 0x0F;	// (string) Admin Password
				msg[16+camid_len+account_array.length] = (byte)(password_array.length+1);
				for(int i=0;i<password_array.length;i++){
					msg[17+camid_len+account_array.length+i] = password_array[i];
				}
				
				// DHCP type
				msg[17+camid_len+account_array.length+password_array.length] = 0x00;
				// Item 0x75 follows the zero byte that ends the password and carries the DHCP flag
				// as four big-endian bytes from toByteArray.
				msg[18+camid_len+account_array.length+password_array.length] = 0x75;
				msg[19+camid_len+account_array.length+password_array.length] = 0x04;
				byte[] DHCP_type = toByteArray(wird_dhcp_set);
				msg[20+camid_len+account_array.length+password_array.length] = DHCP_type[0];
				msg[21+camid_len+account_array.length+password_array.length] = DHCP_type[1];
				msg[22+camid_len+account_array.length+password_array.length] = DHCP_type[2];
				msg[23+camid_len+account_array.length+password_array.length] = DHCP_type[3];
				
				// IP address
				msg[24+camid_len+account_array.length+password_array.length] = 0x76;
				msg[25+camid_len+account_array.length+password_array.length] = 0x04;
				// Each octet is cast to byte, so 200 is stored as 0xC8; setSettings has already
				// limited each value to 0..255.
				msg[26+camid_len+account_array.length+password_array.length] = (byte)ip1;
				msg[27+camid_len+account_array.length+password_array.length] = (byte)ip2;
				msg[28+camid_len+account_array.length+password_array.length] = (byte)ip3;
				msg[29+camid_len+account_array.length+password_array.length] = (byte)ip4;
				
				// netmask
				msg[30+camid_len+account_array.length+password_array.length] = 0x77;
				msg[31+camid_len+account_array.length+password_array.length] = 0x04;
				msg[32+camid_len+account_array.length+password_array.length] = (byte)sub1;
				msg[33+camid_len+account_array.length+password_array.length] = (byte)sub2;
				msg[34+camid_len+account_array.length+password_array.length] = (byte)sub3;
				msg[35+camid_len+account_array.length+password_array.length] = (byte)sub4;
				
				// gateway
				msg[36+camid_len+account_array.length+password_array.length] = 0x78;
				msg[37+camid_len+account_array.length+password_array.length] = 0x04;
				msg[38+camid_len+account_array.length+password_array.length] = (byte)getw1;
				msg[39+camid_len+account_array.length+password_array.length] = (byte)getw2;
				msg[40+camid_len+account_array.length+password_array.length] = (byte)getw3;
				msg[41+camid_len+account_array.length+password_array.length] = (byte)getw4;
				
				// dns1
				msg[42+camid_len+account_array.length+password_array.length] = 0x79;
				msg[43+camid_len+account_array.length+password_array.length] = 0x04;
				msg[44+camid_len+account_array.length+password_array.length] = (byte)dns11;
				msg[45+camid_len+account_array.length+password_array.length] = (byte)dns12;
				msg[46+camid_len+account_array.length+password_array.length] = (byte)dns13;
				msg[47+camid_len+account_array.length+password_array.length] = (byte)dns14;

				// dns2
				msg[48+camid_len+account_array.length+password_array.length] = 0x7A;
				msg[49+camid_len+account_array.length+password_array.length] = 0x04;
				msg[50+camid_len+account_array.length+password_array.length] = (byte)dns21;
				msg[51+camid_len+account_array.length+password_array.length] = (byte)dns22;
				msg[52+camid_len+account_array.length+password_array.length] = (byte)dns23;
				msg[53+camid_len+account_array.length+password_array.length] = (byte)dns24;

				// The end marker sits in the final slot, pkt_len-1.
				msg[54+camid_len+account_array.length+password_array.length] = (byte)0xFE;
				
				
				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");	// local host
					int serverPort = 6037;
					p = new DatagramPacket(msg, msg.length, local, serverPort);
					try {
						sock.send(p);
						
						byte[] rxMsg = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
						sock.receive(rxPkt);

						sock.close();
						sock = null;

						return rxMsg;
					} catch (InterruptedIOException ee) {
	        			Log.i(_TAG, "sock.receive timeout!!!");
						return null;
					} catch (IOException e) {
	        			Log.e(_TAG, "IOException, ie = " + e.toString());
						return null;
					}
				} catch (UnknownHostException e) {
					Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
					return null;
				}
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
			} finally {
				if (sock != null) {
		        	sock.close();
		        }
			}
			return null;
		}
		
		/**
		 * A cancelled request shows nothing. A null reply shows settings_updated_failed and closes
		 * on OK. On success the progress dialog stays up for two seconds before the screen closes.
		 * A non-zero result picks a message the same way as the get task, with
		 * setsettings_set_video_settings_failed as the default.
		 */
		protected void onPostExecute(byte [] rxMsg) {
			if (cancelled) return;
			
			if(rxMsg==null){
				if(dialog.isShowing()) dialog.dismiss();
				MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this,R.string.error,R.string.settings_updated_failed,false,R.string.ok,new DialogInterface.OnClickListener (){
		    	        @Override
		    	        public void onClick(DialogInterface dialog, int id) {
		    	             finish();
		    	        }
				});
				md.Show();
			} else {
				int failedReason = parseReply(rxMsg);
				
				if (failedReason == 0) {
					if (dialog.isShowing()) {
						// The Handler is created on the UI thread, so the delayed dismiss and
						// finish also run there.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable(){
						    @Override
						    public void run() {
						        dialog.dismiss();
								finish();
						    }
						}, 2000);
					} else {
						finish();
					}
				} else {
					if (dialog.isShowing()) dialog.dismiss();
					
					int errId = R.string.setsettings_set_video_settings_failed;
					switch (failedReason) {
						case 5:
							errId = R.string.get_settings_failed;
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						default:
							break;
					}
					
					Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
					MsgDialog md=new MsgDialog(OtherSettingsnetworkWired.this, R.string.error, errId, false, R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									finish();
								}
							});
					md.Show();
				}
			}
		}
		
		/**
		 * Applies the same checks and item walk as the get task's parser, except that the expected
		 * message type is 99, unknown tags are logged and tag 1 is skipped without logging.
		 */
		int parseReply(byte[] pkt) {
			int r;
			
			if ((pkt[0]!=(byte)0xAB) || (pkt[1]!=(byte)0xCD)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
				return -1;
			}

			if (1 != pkt[4]) {
				Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
				return -2;
			}
			
			if (99 != pkt[5]) {	/* GSS_MSG_SET_WIRED_NETWORK_INFO_REP */ 
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_WIRED_NETWORK_INFO_REP(%d)", pkt[5], 99));
				return -3;
			}

			r = 1;
			byte modelID = 0;
			byte responseCode = 1;

			int i = 6;
			int dataLen = ((pkt[2] & 0xFF)<<8) + (pkt[3] & 0xFF);

			while (i < dataLen) {
				switch (pkt[i]) {
					case 1:
						break;

					case 9: // responseCode (1 byte)
						responseCode = pkt[i+2];
						break;

					case 10: // failedReason (1 byte)
						r = pkt[i+2];
						break;

					case 40: // modelID (1 byte)
						modelID = pkt[i+2];
						break;
					
					default:
						Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
						break;
				}
				i += Utility.toUnsigned(pkt[i+1]) + 2;
			}
			Log.d(_TAG, "Parse done!");
			
			if (responseCode == 0) {
				r = 0;
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
			} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, r));
			}

			return r;
		}
		/**
		 * Splits an int into four big-endian bytes by storing the low byte and shifting right
		 * eight bits on each step; 1 becomes {0,0,0,1} and 258 becomes {0,0,1,2}.
		 */
		public byte[] toByteArray(int number){
	  		int temp = number;
	  		byte[] bytes = new byte[4];
	  		for(int i = 3; i > -1; i--){
		  		bytes[i] = new Integer(temp & 0xff).byteValue();
		  		temp = temp >> 8;
	  		}
	  		return bytes;
	  	}
	}
	
	/**
	 * The whole string must match Android's IP_ADDRESS pattern, so surrounding spaces or extra
	 * text make it fail.
	 */
	private boolean checkIpAddressFormat(String ipAddress) {
		return Patterns.IP_ADDRESS.matcher(ipAddress).matches();
	}

	private void showErrorMsg(int errMsg) {
		MsgDialog md = new MsgDialog(OtherSettingsnetworkWired.this, errMsg);
		md.Show();		
	}
		
	/**
	 * Before the settings are shown update_bt is null, so back behaves normally. Afterwards it
	 * follows the same save prompt as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		if (update_bt != null) {
			if(update_bt.getVisibility()==View.VISIBLE){
				AlertDialogiOSLike builder = new AlertDialogiOSLike(OtherSettingsnetworkWired.this);
				builder.setMessage(R.string.do_you_want_save)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int whichButton){
						if(cd != null) {
    						if(wird_dhcp_set != osnw_set.DHCP){
    							wird_dhcp_set=osnw.DHCP;
    						} else {
    							wird_dhcp_set = osnw_set.DHCP;
    						}
    						setSettings();
						} else {
							Log.e(_TAG, "Error - CameraData is NULL");
						}
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						finish();
					}
				}).setCancelable(false)
				  .create().show();
			} else {
				finish();
			}
		} else {
			super.onBackPressed();
			finish();
		}
	}
}

/*
 * Shows and edits the Wi-Fi station address settings (DHCP or static IP, mask, gateway and two DNS
 * servers) for the camId held in CameraData, and sends changes as one UDP request. onCreate reads
 * the camera data and current values from the launching intent, then showSettings builds the form.
 * Touching a field or a radio button reveals the update button, which marks unsaved changes.
 * Saving runs setSettings to parse the typed text into octet fields.
 * SetOtherSettingsNetworkWifiTask then packs those fields with the admin credentials into a tagged
 * byte message, sends it to the loopback address and waits for one reply, which parseReply checks
 * before onPostExecute returns RESULT_OK or shows an error.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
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

/**
 * The UI callbacks and the background task share this activity's fields: the task reads bundle,
 * Admin_data and the parsed octet fields directly, so setSettings must run before each task
 * starts.
 */
public class OtherSettingsnetworkWifiScanInfo extends Activity {
	private final static String _TAG = "mCamView-OtherSettingsnetworkWifiScanInfo";
	
	/**
	 * Holds the admin account and password, read from bundle on the background thread just before
	 * the message is built.
	 */
	String[] Admin_data = new String[2];
	/**
	 * Kept from onCreate because doInBackground later reads the admin_account and admin_pw extras
	 * from it.
	 */
	Bundle bundle = null;
	CameraData cd = null;
	
	/******ZWave**********/
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	EditText IPaddr, Netmask, gateway, DNS1, DNS2;
	TextView ipaddr_ui, sub_mask_ui, default_getway_ui;
	/**
	 * Values received from the launching intent; they are only used to fill the form.
	 */
	String wifi_ip_addr, wifi_subnetmast, wifi_getway, wifi_dns1, wifi_dns2;
	/**
	 * Text read back from the form by setSettings, which splits it into the octet fields below.
	 */
	String wifi_set_ip_addr, wifi_set_subnetmast, wifi_set_getway, wifi_set_dns1, wifi_set_dns2;
	/**
	 * 1 means DHCP and any other value shows the static form; the radio listeners keep both copies
	 * in step, and wifi_set_dhcp is the value that gets sent.
	 */
	int wifi_dhcp, wifi_set_dhcp;
	/**
	 * Octets parsed by setSettings; each group of four becomes the four value bytes of one entry
	 * in the request.
	 */
	int ip1, ip2, ip3, ip4; 
	int sub1, sub2, sub3, sub4;
	int getw1, getw2, getw3,getw4;  
	int dns11, dns12, dns13, dns14; 
	int dns21, dns22, dns23, dns24;
	
	RadioButton wired_DHCP, wired_static;
	LinearLayout linearLayout_dhcp;
	
	Button update_bt;
	
	Bundle bundle_return;
	
	/**
	 * Set true only after showSettings has filled the form, so the update button is never revealed
	 * before the screen is ready.
	 */
	boolean is_init_finish = false;
	/**
	 * Result of the last setSettings call; the save-on-exit paths start the task only when it is
	 * false.
	 */
	boolean haveError = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ControlProcess.getInstance().addActivity(this); 
		
		bundle = this.getIntent().getExtras();
		// Both the extras and CameraData must be present; otherwise the activity logs and finishes
		// without building any view.
		cd = (bundle != null) ? (CameraData) bundle.getSerializable("CameraData") : null;
		if (bundle != null) {
			if (cd != null) {
				wifi_ip_addr =  (String) bundle.getSerializable("wifi_ip_addr");;
				wifi_subnetmast = (String) bundle.getSerializable("wifi_subnetmast");;
				wifi_getway = (String) bundle.getSerializable("wifi_getway");;
				wifi_dns1 = (String) bundle.getSerializable("wifi_dns1");;
				wifi_dns2 = (String) bundle.getSerializable("wifi_dns2");;
				wifi_dhcp = (Integer) bundle.getInt("wifi_dhcp");;
				// The current values must be assigned before showSettings, which copies them into
				// the fields.
				showSettings();
				is_init_finish = true;
			} else {
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}

	public void setSettings()
	{
		// Cleared first so that an earlier failure does not block a later save.
		haveError = false;
		try {
			wifi_set_ip_addr = IPaddr.getText().toString();	
			wifi_set_subnetmast = Netmask.getText().toString();	
			wifi_set_getway = gateway.getText().toString();	
			wifi_set_dns1 = DNS1.getText().toString();	
			wifi_set_dns2 = DNS2.getText().toString();	
			
			// Parts may be split on dots or hyphens. Every field must yield at least four numeric
			// parts, otherwise an error is shown and haveError is set.
			String[] ip_array = wifi_set_ip_addr.split("[\\.-]+");
			// Each pass assigns the same four indices, so only the first four parts are used
			// however many there are; fields parsed before a failing one keep their new values.
			for (int ipIndex = 0; ipIndex < ip_array.length; ++ipIndex) {
				ip1 = Integer.valueOf(ip_array[0]);
				ip2 = Integer.valueOf(ip_array[1]);
				ip3 = Integer.valueOf(ip_array[2]);
				ip4 = Integer.valueOf(ip_array[3]);
			}
			
			String[] sub_array = wifi_set_subnetmast.split("[\\.-]+");
			for (int subIndex = 0; subIndex < sub_array.length; ++subIndex) {
				sub1 = Integer.valueOf(sub_array[0]);
				sub2 = Integer.valueOf(sub_array[1]);
				sub3 = Integer.valueOf(sub_array[2]);
				sub4 = Integer.valueOf(sub_array[3]);
			}
			
			String[] get_array = wifi_set_getway.split("[\\.-]+");
			for (int getIndex = 0; getIndex < get_array.length; ++getIndex) {
				getw1 = Integer.valueOf(get_array[0]);
				getw2 = Integer.valueOf(get_array[1]);
				getw3 = Integer.valueOf(get_array[2]);
				getw4 = Integer.valueOf(get_array[3]);
			}
			
			String[] dns1_array = wifi_set_dns1.split("[\\.-]+");
			for (int dns1Index = 0; dns1Index < dns1_array.length; ++dns1Index) {
				dns11 = Integer.valueOf(dns1_array[0]);
				dns12 = Integer.valueOf(dns1_array[1]);
				dns13 = Integer.valueOf(dns1_array[2]);
				dns14 = Integer.valueOf(dns1_array[3]);
			}
			
			String[] dns2_array = wifi_set_dns2.split("[\\.-]+");
			for (int dns2Index = 0; dns2Index < dns2_array.length; ++dns2Index) {
				dns21 = Integer.valueOf(dns2_array[0]);
				dns22 = Integer.valueOf(dns2_array[1]);
				dns23 = Integer.valueOf(dns2_array[2]);
				dns24 = Integer.valueOf(dns2_array[3]);
			}
		} catch (NumberFormatException e) {
			haveError = true;
			Log.i(_TAG, e.toString());
			MsgDialog md = new MsgDialog(OtherSettingsnetworkWifiScanInfo.this, R.string.email_range);
			md.Show();
		} catch (ArrayIndexOutOfBoundsException e) {
			haveError = true;
			Log.i(_TAG, e.toString());
			MsgDialog md = new MsgDialog(OtherSettingsnetworkWifiScanInfo.this, R.string.email_range);
			md.Show();
		}

	}

	public void showSettings()
	{
		// Layout and font come first because every findViewById below depends on the inflated
		// view.
		setContentView(R.layout.other_settings_network_wir);
		Typeface mFont = Typeface.createFromAsset( 
				getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf"  );
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		
		// Replaces the process-wide handler for uncaught exceptions, so it covers every thread,
		// unless the static flag in SplashScreen turns it off.
		if (!SplashScreen.disable_chash_handle) Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));  
		
		IPaddr = (EditText) findViewById(R.id.network_IPAddress_editText);
		Netmask = (EditText) findViewById(R.id.network_sub_mask_textView_editText);
		gateway = (EditText) findViewById(R.id.network_Default_gateway_editText);
		DNS1 = (EditText) findViewById(R.id.network_PreDnsServer_editText);
		DNS2 = (EditText) findViewById(R.id.network_AltemateDnsServer_editText);
		
		wired_DHCP = (RadioButton) findViewById(R.id.network_dhcp_radio);
		wired_static = (RadioButton) findViewById(R.id.network_static_radio);
		
		ipaddr_ui = (TextView) findViewById(R.id.network_IPAddress_textView);
		ipaddr_ui.setSelected(true);
		sub_mask_ui = (TextView) findViewById(R.id.network_sub_mask_textView);
		sub_mask_ui.setSelected(true);
		default_getway_ui = (TextView) findViewById(R.id.other_network_Default_gateway);
		default_getway_ui.setSelected(true);
		linearLayout_dhcp = (LinearLayout) findViewById(R.id.relativeLayout3);
		
		TextView tv_address = (TextView) findViewById(R.id.other_network_following_address);
		tv_address.setText(R.string.network_wifiSecurity);
		
		Button back_bt = (Button) findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A visible update button means the user has touched a field or radio button since
				// the form opened, so leaving first asks whether to save.
				if(update_bt.getVisibility() == View.VISIBLE) {		
					new AlertDialogiOSLike(OtherSettingsnetworkWifiScanInfo.this)
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							if (cd != null) {
								// Copies the current radio choice into the value that is sent,
								// because setSettings does not read the radios.
								wifi_set_dhcp = wifi_dhcp;
								setSettings();
								// Only a clean parse starts the task; on a parse error the error
								// dialog shows and the activity stays open.
								if (!haveError) new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
							} else {
								Log.e(_TAG, "Error - CameraData is NULL");
							}
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							finish();
						}                   	
					})
					.setCancelable(false)
					.create()
					.show();
				} else {
					finish();
				}
				
				
			}
		});
		
		update_bt = (Button) findViewById(R.id.network_wired_update);
		// Hidden until an edit is made; its visibility is the unsaved-changes flag that the back
		// paths check.
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setSelected(true);
		update_bt.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checks run in field order and only the first failing one is reported; both DNS
				// fields share one message. Patterns.IP_ADDRESS needs four dot-separated decimal
				// parts in the 0 to 255 range, so setSettings then parses text already known to
				// have four parts.
				if (!checkIpAddressFormat(IPaddr.getText().toString())) {
					showErrorMsg(R.string.ip_address_format_error);
				}
				else if (!checkIpAddressFormat(Netmask.getText().toString())) {
					showErrorMsg(R.string.mask_format_error);
				}
				else if (!checkIpAddressFormat(gateway.getText().toString())) {
					showErrorMsg(R.string.gateway_format_error);
				}
				else if (!checkIpAddressFormat(DNS1.getText().toString()) ||
						 !checkIpAddressFormat(DNS2.getText().toString())) {
					showErrorMsg(R.string.dns_format_error);
				}
				else {
					if (cd != null) {
						wifi_set_dhcp = wifi_dhcp;
						setSettings();
						// Here the task starts right after setSettings, relying on the format
						// checks above.
						new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
					} else {
						Log.e(_TAG, "Error - CameraData is NULL");
					}
				}
			}
		});		
		
		// Switching to DHCP hides the static block, disables all five fields and sets both DHCP
		// values to 1; the typed addresses are still parsed and sent.
		wired_DHCP.setOnClickListener(new RadioButton.OnClickListener(){
			@Override
			public void onClick(View v) {
				linearLayout_dhcp.setVisibility(View.INVISIBLE);
				if (is_init_finish) update_bt.setVisibility(View.VISIBLE);
				
				if (wired_DHCP.isChecked() == true) {
					IPaddr.setEnabled(false);
					Netmask.setEnabled(false);
					gateway.setEnabled(false);
					DNS1.setEnabled(false);
					DNS2.setEnabled(false);
					
					wifi_set_dhcp = 1;
					wifi_dhcp = 1;
				}
			}
		});
		
		// Static mode shows the block, enables the fields and sets both DHCP values to 0.
		wired_static.setOnClickListener(new RadioButton.OnClickListener(){
			@Override
			public void onClick(View v) {
				linearLayout_dhcp.setVisibility(View.VISIBLE);
				
				if (is_init_finish) update_bt.setVisibility(View.VISIBLE);
				
				if (wired_static.isChecked() == true) {
					IPaddr.setEnabled(true);
					Netmask.setEnabled(true);
					gateway.setEnabled(true);
					DNS1.setEnabled(true);
					DNS2.setEnabled(true);
					
					wifi_set_dhcp = 0;
					wifi_dhcp = 0;
				}
			}
		});
		
		
		// Setting text and checking a radio in code does not call the click or touch listeners, so
		// the update button stays hidden here.
		IPaddr.setText(wifi_ip_addr);
		Netmask.setText(wifi_subnetmast);
		gateway.setText(wifi_getway);
		DNS1.setText(wifi_dns1);
		DNS2.setText(wifi_dns2);
		
		// Any value other than 1, including the 0 that getInt gives when the extra is absent,
		// selects the static layout.
		if (wifi_dhcp == 1) {
			linearLayout_dhcp.setVisibility(View.INVISIBLE);
			wired_DHCP.setChecked(true);
			
			IPaddr.setEnabled(false);
			Netmask.setEnabled(false);
			gateway.setEnabled(false);
			DNS1.setEnabled(false);
			DNS2.setEnabled(false);
		}
		else {
			linearLayout_dhcp.setVisibility(View.VISIBLE);
			wired_static.setChecked(true);
			
			IPaddr.setEnabled(true);
			Netmask.setEnabled(true);
			gateway.setEnabled(true);
			DNS1.setEnabled(true);
			DNS2.setEnabled(true);
		}
		
		
		// Returning false leaves the touch unconsumed, so the EditText still takes focus and
		// places the cursor; the listener only reveals the update button.
		IPaddr.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (is_init_finish) update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		Netmask.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (is_init_finish) update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		gateway.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (is_init_finish) update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		DNS1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (is_init_finish) update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		DNS2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (is_init_finish) update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
	}

	/**
	 * Requires a full match, so trailing spaces or extra parts fail.
	 */
	private boolean checkIpAddressFormat(String ipAddress){	    
		return Patterns.IP_ADDRESS.matcher(ipAddress).matches();
	}

	/**
	 * Plain message dialog; unlike the task's error dialogs it does not close the activity.
	 */
	private void showErrorMsg(int errMsg) {
		MsgDialog md = new MsgDialog(OtherSettingsnetworkWifiScanInfo.this, errMsg);
		md.Show();
	}	
	
	@Override
	public void onBackPressed() {
		// update_bt is still null when onCreate finished early, so the null check lets back close
		// the screen in that case.
		if (update_bt != null  && update_bt.getVisibility() == View.VISIBLE) {		
			new AlertDialogiOSLike(OtherSettingsnetworkWifiScanInfo.this)
			.setMessage(R.string.do_you_want_save)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					if (cd != null) {
						wifi_set_dhcp = wifi_dhcp;
						setSettings();
						if (!haveError) new SetOtherSettingsNetworkWifiTask().execute(cd.camId);
					} else {
						Log.e(_TAG, "Error - CameraData is NULL");
					}
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					finish();
				}                   	
			})
			.setCancelable(false)
			.create()
			.show();
		} else {
			super.onBackPressed();
			finish();
		}
		
	}
	
	/**
	 * Runs one set-and-reply exchange off the UI thread. The only parameter is the camId; the
	 * result is the raw reply buffer, or null on any socket failure or timeout.
	 */
	private class SetOtherSettingsNetworkWifiTask extends AsyncTask<String, Void, byte[]> {
	    private final CustomProgressDialog dialog = 
	    					CustomProgressDialog.customProgressDialog.createDialog(OtherSettingsnetworkWifiScanInfo.this);
		/**
		 * Set when the user backs out of the progress dialog; onPostExecute then does nothing
		 * because the activity is already finishing.
		 */
		boolean cancelled = false;
		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside(false);  
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(
						DialogInterface a_dialog, int a_keyCode, KeyEvent a_event) 
				{
					boolean ret = false;
					// Only the first back press counts; repeats and other keys return false and
					// pass through.
					if (a_keyCode == KeyEvent.KEYCODE_BACK && a_event.getRepeatCount() == 0) {
						Log.d("xxxx", "recvd keycode_back, ignore it!");
						cancelled = true;
						a_dialog.dismiss();
						finish();
						ret= true;
					}
					return ret;
				}});
			
		    dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... params) {
			DatagramSocket sock = null;
			String camid = params[0];
			// Credentials come from the same launching extras, read here on the background thread.
			String admin_account = (String)bundle.getSerializable("admin_account");
			String admin_pw = (String)bundle.getSerializable("admin_pw");
		 	
			Admin_data[0] = admin_account;
			Admin_data[1] = admin_pw;
			
			try 
			{
			    sock = new DatagramSocket();
			    // The receive below waits at most 20 seconds; a timeout ends in the
			    // InterruptedIOException branch and a null result.
			    sock.setSoTimeout(20*1000);

			    DatagramPacket p;
			    byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
			    byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
			    byte[] password_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
			    
				// Total size is 64 fixed bytes plus the account and password. For a 5-byte account
				// and a 4-byte password the message is 73 bytes, byte 3 holds 69, the password tag
				// sits at 29, the DHCP entry starts at 36 and the end marker lands at 72, the last
				// index.
				int mOffset = 64+account_array.length+password_array.length;
				byte[] msg = new byte[mOffset];
				
		        msg[0]=(byte)0xAB; //Magic_h
		        msg[1]=(byte)0xCD; //Magic_l
		        msg[2]=(byte)0x00;
		        // The length excludes the four bytes of magic and length; byte 2 is written as
		        // zero and only the low byte goes here.
		        msg[3]=(byte)(mOffset-4); //len
		        msg[4]=(byte)0x01; //msg ver
		        msg[5]=(byte)0x66; //msg type
		        msg[6]=(byte)0x01;
		        msg[7]=(byte)0x01;
		        msg[8]=(byte)0x01;
		        msg[9]=(byte)0x02;
		        msg[10]=(byte)0x0A; //camId
		       	// Exactly nine camId characters are copied, followed by the zero at byte 20.
		       	msg[11]=camid_array[0];
		        msg[12]=camid_array[1];
		        msg[13]=camid_array[2];
		        msg[14]=camid_array[3];
		        msg[15]=camid_array[4];
		        msg[16]=camid_array[5];
		        msg[17]=camid_array[6];
		        msg[18]=camid_array[7];
		        msg[19]=camid_array[8];
		        msg[20]=(byte)0x00;
		        // From here on each item is a tag, a length byte and then the value, the same
		        // pattern parseReply walks; string lengths count the trailing zero, so a 5-byte
		        // account is sent with length 6.
		        msg[21]=(byte)0x0E; //account name
		        msg[22]=(byte)(account_array.length+1); //length of account name
		        for (int i = 0; i< account_array.length ; i++ ) {
		        	msg[23 + i] = account_array[i];
		        }		         
		        msg[23 + account_array.length] = (byte)0x00; //end of account name
		        msg[24 + account_array.length] = (byte)0x0F; //password
		        msg[25 + account_array.length] = (byte)(password_array.length+1); //length of pw
		        for (int j = 0; j< password_array.length ; j++ ) {
		        	msg[26 + account_array.length + j] = password_array[j];
		        }
		        msg[26 + account_array.length + password_array.length] = (byte)0x00; //end of password
	        
	            // Six fixed entries follow, each a tag, length 4 and four value bytes, so together
	            // they take 36 bytes starting at offset 27 plus the account and password lengths.
	            msg[27 + account_array.length + password_array.length] = (byte)0x7D;  //WiFi_Station DHCP type
				msg[28 + account_array.length + password_array.length] = (byte)0x04;
				// The DHCP choice goes out big-endian, so 1 becomes 00 00 00 01.
				byte DHCP_type [] = toByteArray(wifi_set_dhcp);
				msg[29 + account_array.length + password_array.length] = DHCP_type[0];
				msg[30 + account_array.length + password_array.length] = DHCP_type[1];
				msg[31 + account_array.length + password_array.length] = DHCP_type[2];
				msg[32 + account_array.length + password_array.length] = DHCP_type[3];
				
				msg[33 + account_array.length + password_array.length] = (byte)0x7E;  //WiFi_Station IP address
				msg[34 + account_array.length + password_array.length] = (byte)0x04;
				// The byte casts keep the low eight bits, so an octet of 192 is stored as 0xC0.
				msg[35 + account_array.length + password_array.length] = (byte)ip1;
				msg[36 + account_array.length + password_array.length] = (byte)ip2;
				msg[37 + account_array.length + password_array.length] = (byte)ip3;
				msg[38 + account_array.length + password_array.length] = (byte)ip4;
				
				msg[39 + account_array.length + password_array.length] = (byte)0x7F;  // WiFi_Station Mask address
				msg[40 + account_array.length + password_array.length] = (byte)0x04;
				msg[41 + account_array.length + password_array.length] = (byte)sub1;
				msg[42 + account_array.length + password_array.length] = (byte)sub2;
				msg[43 + account_array.length + password_array.length] = (byte)sub3;
				msg[44 + account_array.length + password_array.length] = (byte)sub4;
				
				msg[45 + account_array.length + password_array.length] = (byte)0x80; //WiFi_Station Getway address
				msg[46 + account_array.length + password_array.length] = (byte)0x04;
				msg[47 + account_array.length + password_array.length] = (byte)getw1;
				msg[48 + account_array.length + password_array.length] = (byte)getw2;
				msg[49 + account_array.length + password_array.length] = (byte)getw3;
				msg[50 + account_array.length + password_array.length] = (byte)getw4;
				
				msg[51 + account_array.length + password_array.length] = (byte)0x81; //WiFi_Station DNS address
				msg[52 + account_array.length + password_array.length] = (byte)0x04;  
				msg[53 + account_array.length + password_array.length] = (byte)dns11;
				msg[54 + account_array.length + password_array.length] = (byte)dns12;
				msg[55 + account_array.length + password_array.length] = (byte)dns13;
				msg[56 + account_array.length + password_array.length] = (byte)dns14;
				
	            msg[57 + account_array.length + password_array.length] = (byte)0x82; //Second WiFi_Station DNS address
				msg[58 + account_array.length + password_array.length] = (byte)0x04;
				msg[59 + account_array.length + password_array.length] = (byte)dns21;
				msg[60 + account_array.length + password_array.length] = (byte)dns22;
				msg[61 + account_array.length + password_array.length] = (byte)dns23;
				msg[62 + account_array.length + password_array.length] = (byte)dns24;
				
				msg[63 + account_array.length + password_array.length] = (byte)0xFE; //END
			    
			    try
			    {
			          // The packet goes to the loopback address on port 6037, so the receiver is a
			          // process on this device.
			          InetAddress local = InetAddress.getByName("127.0.0.1");
			          int msg_length = msg.length;
			          int port = 6037;
			          p = new DatagramPacket(msg, msg_length, local, port);
	
			          sock.send(p);
			      			          
			      	  // The whole 1514-byte buffer is returned rather than just the received
			      	  // length, so parseReply relies on the length field inside the reply.
			      	  byte[] rx_buf = new byte[1514];
			          DatagramPacket rx_pkt = new DatagramPacket(rx_buf, rx_buf.length);
			          sock.receive(rx_pkt);
			          // Setting sock to null after closing keeps the finally block from closing it
			          // again.
			          sock.close();
			          sock = null;
			          
			          return rx_buf;
			          
			    } catch (InterruptedIOException e) {
			    	// Timeouts land here. This catch and the UnknownHostException catch must come
			    	// before IOException because both are its subclasses; every catch falls
			    	// through to return null.
			    	Log.i(_TAG, "sock.receive timeout!!!");
                } catch(UnknownHostException uhe) {
	                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
	            } catch(IOException ie) {
	                Log.e(_TAG, "IOException, ie = " + ie.toString());
	            } 
			} catch(SocketException e) {
                // Only socket creation and setSoTimeout reach this outer catch; the inner block
                // handles send and receive errors.
                Log.e(_TAG, "SocketException = " + e.toString());
            } finally {
    	          // Closes the socket on every path that has not already closed it.
    	          if (sock != null) {
    	        	  sock.close();	    	        	  
    	          }
            }
			
	        return null;
		}

		/**
		 * Fills the array from index 3 down, taking the low eight bits each time, so the result is
		 * big-endian: 258 gives 00 00 01 02.
		 */
		public byte[] toByteArray(int value) {
			byte[] ba = new byte[4];
			for (int i = 3; i > -1; i--) {
			    ba[i] = new Integer(value & 0xFF).byteValue();
	
			    value >>= 8;
			}
			return ba;
		}

		@Override
        protected void onPostExecute(byte[] rx_pkt) {
        	
        	// Nothing is shown once the user has backed out, since the activity is already
        	// finishing.
        	if (cancelled == false) {
	        	// A null result covers a timeout and every socket error; the error dialog closes
	        	// the activity when OK is pressed.
	        	if (rx_pkt == null) {
	                if (dialog.isShowing()) dialog.dismiss();
	
	                MsgDialog md = new MsgDialog(OtherSettingsnetworkWifiScanInfo.this, 
	                					 R.string.error, 
	                					 R.string.settings_updated_failed, 
	                					 false, 
	                					 R.string.ok, 
	                					 new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                        finish();
	                    }
	                });
	                md.Show();
	            } else {
	            	int failedReason = parseReply(rx_pkt);
	            	// On success the progress dialog stays up for two more seconds, then the
	            	// activity returns RESULT_OK with an empty extras bundle; this happens only
	            	// while the dialog is still showing.
	            	if (failedReason == 0) {
	            		if (dialog.isShowing()) {
	            			final Handler handler = new Handler();
			                handler.postDelayed(new Runnable() {
			                    @Override
			                    public void run() {
			                    	dialog.dismiss();
			                        Bundle wifi_ap_bundle_return = new Bundle();
			                		
			                		Intent wifi_ap_intent_return = new Intent();
			                		
			                		wifi_ap_intent_return.putExtras(wifi_ap_bundle_return);
			                        setResult(Activity.RESULT_OK, wifi_ap_intent_return);
			                		finish();
			                        
			                    }
			                }, 2000);
	            		}
	            	} else {
	            		if (dialog.isShowing()) dialog.dismiss();
	            		
	            		int errId;
	            		// Reason 5 has its own message; 4 and every other nonzero value, including
	            		// the negative header errors from parseReply, use the update-failed
	            		// message.
	            		switch(failedReason) {
	            			case 4: errId = R.string.settings_updated_failed; break;
	            			case 5: errId = R.string.get_settings_failed; break;
	            			default: errId = R.string.settings_updated_failed;
	            		}
	            		Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);

		                MsgDialog md = new MsgDialog(OtherSettingsnetworkWifiScanInfo.this, 
		            					 R.string.error, 
		            					 errId, 
		            					 false, 
		            					 R.string.ok, 
		            					 new DialogInterface.OnClickListener() {
		                	public void onClick(DialogInterface dialog, int id) {
		                		finish();
		                    }
		            	});
		                md.Show();
	            	}
	            }
        	}
        	
        }

		/**
		 * Returns 0 on success, -1, -2 or -3 for a wrong magic, version or message type, and
		 * otherwise the value of tag 10, or 1 if the reply had no such tag. Success needs tag 9
		 * with a value of 0; responseCode starts at 1, so a reply without tag 9 fails.
		 */
		int parseReply(byte[] msg) {
			int failedReason = 0;
			
			/*
			 * _rsp_GSS_MSG_SET_WIFI_NETWORK_INFO_REP
			 */
            byte responseCode = 1;
            byte modelID = 0;
	
	        if ((msg[0] != (byte)0xAB) || (msg[1] != (byte)0xCD)) {
	        	Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", msg[0], msg[1]));
	        	failedReason = -1;
	        }
	        else if (1 != msg[4]) {
	        	Log.e(_TAG, String.format("message format version %d incorrect", msg[4]));
	        	failedReason = -2;
	        }
	        else if (103 != msg[5]) {
	        	Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_WIFI_NETWORK_INFO_REP(%d)", msg[5], 103));
	        	failedReason = -3;
	        }
	        else {
	        	failedReason = 1;
	        	int total_len;
	        	// Reads bytes 2 and 3 as an unsigned big-endian length, so 0x00 and 0x45 give 69.
	        	total_len = (Utility.toUnsigned(msg[2])<<8)+Utility.toUnsigned(msg[3]);

	        	// walk the type/length/value entries after the header
	        	int i=6; int v_len;
	        	// Each entry has its tag at i, its length at i+1 and its value from i+2, and only
	        	// the first value byte is read. An entry with tag 9, length 1 and value 0 at
	        	// offset 6 sets responseCode to 0 and moves i to 9.
	        	while (i < total_len) {
	                v_len = Utility.toUnsigned(msg[i+1]);

	                switch(msg[i]) {
	                    case 9:         responseCode = msg[i+2];
	                                    break;
	                    case 40:        modelID = msg[i+2];
	                                    break;
	                    case 10:        failedReason = msg[i+2];
	                                    break;
	                    case 1:         break;
	                    default:        Log.e(_TAG, String.format("unknown variable 0x%x", msg[i]));
	                                    break;
	                }
	                i = i + v_len + 2;
	            }

	            Log.d(_TAG, "Parse done!");

	            // A zero response code overrides any reason read from tag 10.
	            if (responseCode == 0) {
	            	Log.i(_TAG, String.format("Play success! modelID = %d",modelID));
	            	failedReason = 0;
	            }
	            else {
	            	Log.e(_TAG, String.format("responseCode = %d, failedReason = %d",responseCode, failedReason));
	            }
	        }
    	
    	return failedReason;
    }

		
	}
}

/*
 * First step of a camera Wi-Fi setup flow. Pressing Next reads the phone's current Wi-Fi SSID and
 * the last octet of its IPv4 address. If connected, it shows a password dialog, and OK packs a
 * random printable character, the octet as two hex digits, the SSID and the password into one
 * string. That string goes with CameraData and the Home flag to WifiEasyEasySetup3, launched for
 * result. When that step returns data, the returned CameraData is marked with camColor 1, an
 * online-status request is sent for its camId, and it is passed back to this activity's caller
 * with RESULT_OK.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveShareData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

public class WifiEasyEasySetup1 extends Activity{
	static final String _TAG = "WifiEasyEasySetup1";
	/**
	 * Dialog id used with showDialog and onCreateDialog; removeDialog(0) below refers to the same
	 * dialog by the literal value.
	 */
	private static final int wifi_set_dialog =0;
	String SSID_wifi,wifi_addr;
	TextView SSID;
	Bundle bundle;
	CameraData cd;
	/**
	 * ip_addr stays -1 until get_wifi_ssid runs, and 0 then means no IPv4 address. from_home is
	 * forwarded unchanged to the next step and is 0 when the "Home" extra is missing.
	 */
	int ip_addr = -1,from_home = 0;
	boolean dialog_show = false;
	CustomProgressDialog custom_dialog;
	char[] random_char;
	Intent intent;
	Handler mHandler;
	Message msg;
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static Activity wifi_page;
	ZwaveShareData shareData = ZwaveShareData.instance();
	boolean alwayCheckCameraStatus = true;
	int  checkCameraCount = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_easy_setup_all);
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
		 
		 ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		 shareData.setFont(root, mFont);
		ControlProcess.getInstance().addActivity(this);
		 if(!SplashScreen.disable_chash_handle)
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(WifiEasyEasySetup1.this));
		intent = getIntent();
		bundle = intent.getExtras();
		if(bundle != null){
			cd = (CameraData)bundle.getSerializable("CameraData");
			from_home = bundle.getInt("Home");
		}
		wifi_page = this;
		NewHomeListPage.skip_check_network = true;
		ImageView img_questionMark= (ImageView)findViewById(R.id.img1);
		ImageView img_next= (ImageView)findViewById(R.id.img2);
		ImageView img_finish= (ImageView)findViewById(R.id.img3);
		ImageView img_skip= (ImageView)findViewById(R.id.img4);
		ImageView img_appLogo= (ImageView)findViewById(R.id.img5);
		
		custom_dialog = CustomProgressDialog.createDialog(this);
		Button next = (Button)findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				get_wifi_ssid();
				
			
				
				// Needs a non-zero octet and an SSID; get_wifi_ssid sets SSID_wifi only when the
				// octet is non-zero.
				if( SSID_wifi != null&&ip_addr !=0){
					 dialog_show = true;
					 // onCreateDialog builds the dialog only the first time for this id. Cancel
					 // leaves it cached, which is why get_wifi_ssid refreshes the SSID view on
					 // later presses.
					 showDialog(wifi_set_dialog);
				}else{
					MsgDialog md = new MsgDialog(WifiEasyEasySetup1.this, R.string.error ,R.string.device_need_to_connect_wifi,false, R.string.ok,new DialogInterface.OnClickListener()
					{
						public void onClick(android.content.DialogInterface dialog,
							int id)
						{
						}
					});
					md.Show();
				}
				
			}
		});
	  Button back_btn = (Button)findViewById(R.id.Btn_back);
	  back_btn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case wifi_set_dialog:
			String title = getResources().getString(R.string.key_in_wifi_password);
			LayoutInflater input_view = LayoutInflater.from(this);
			final View textEntryView = input_view.inflate(R.layout.wifi_info_dialog, null);
			SSID = (TextView)textEntryView.findViewById(R.id.SSID);
			final EditText wifi_pw = (EditText)textEntryView.findViewById(R.id.password_edit);
			final CheckBox show_pw = (CheckBox)textEntryView.findViewById(R.id.show_pw_checkBox);
			SSID.setText(SSID_wifi);
			show_pw.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null transformation shows the password as typed, and
					// PasswordTransformationMethod masks it again.
					if(show_pw.isChecked()){
						if(wifi_pw.getText().toString()!=null)
							wifi_pw.setTransformationMethod(null);
					}
					else{
						if(wifi_pw.getText().toString()!=null)
							wifi_pw.setTransformationMethod(new PasswordTransformationMethod());
					}
					
				}
			});

			dialog = new AlertDialogiOSLike(this).setCancelable(false)
					.setTitle(title).setView(textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Random randomNum = new Random();
									String ssid_and_pw = "";
									// Printable ASCII character (33..125) used as a random prefix
									int random_number = randomNum.nextInt(93)+33;
									random_number = random_number%127;
									if(random_number<33)
										random_number = random_number+33;
										
									        random_char = Character.toChars(random_number);
									        
										// wifi_addr always has two hex digits, so both indexes
										// used below exist.
										char[] wifi_addr_char = wifi_addr.toCharArray();
										
										Log.i(_TAG, String.format("random_char[0] = %c",random_char[0]));
										 
										String wifi_pw_value = wifi_pw.getText().toString();
										
										// Prefix char, last IP octet in hex, then SSID and password joined by "&!^~"
										ssid_and_pw = String.format("%c%c%c%s&!^~%s", random_char[0],
												wifi_addr_char[0],
												wifi_addr_char[1],
												SSID_wifi,wifi_pw_value);

										// The debug log shows the same layout with the password
										// replaced by ****.
										if (NewHomeListPage.Debug_only)
											Log.i(_TAG, String
													.format(
															"ssid and pw = %c%c%c%s&!^~%s",
															random_char[0],
															wifi_addr_char[0],
															wifi_addr_char[1],
															SSID_wifi,"****"));

										Intent _intent = new Intent();
										Bundle _bundle = new Bundle();
										_bundle.putString("SSID_wifi", ssid_and_pw);
										_bundle.putSerializable("CameraData", cd);
										_bundle.putInt("Home", from_home);
										
										_intent.putExtras(_bundle);
										// FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from
										// firing on this activity for this launch.
										_intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
										_intent.setClass(WifiEasyEasySetup1.this, WifiEasyEasySetup3.class);
										// Request code 0 is the only one that onActivityResult
										// handles.
										startActivityForResult(_intent, 0);
										InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
							              imm.hideSoftInputFromWindow(wifi_pw.getWindowToken(),0);
										// Discards the cached dialog so the next Next press
										// inflates a new one from the layout.
										removeDialog(0);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						              imm.hideSoftInputFromWindow(wifi_pw.getWindowToken(),0);
									dialog_show = false;
								}
							}).create();

			break;
		default:
			break;
		}
		return dialog;
	}
	
	public void get_wifi_ssid(){
		
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		
		
		// The hotspot configuration fetched by reflection is only logged, and any exception from
		// the call is printed and ignored. SSID_wifi comes from the connection info below instead.
		Method[] methods = wifiManager.getClass().getDeclaredMethods();  
		 for (Method m : methods)  
	        {  
	            if(m.getName().equals("getWifiApConfiguration"))
	            {  
	                try  
	                {  
	                	WifiConfiguration config = (WifiConfiguration)m.invoke(wifiManager);  
	                    Log.i(_TAG,"get ssid = "+config.SSID);
	                } catch (IllegalArgumentException e)  
	                {  
	                    e.printStackTrace();  
	                } catch (IllegalAccessException e)  
	                {  
	                    e.printStackTrace();  
	                } catch (InvocationTargetException e)  
	                {  
	                    e.printStackTrace();  
	                }  
	            }
	        }
		
		int wifi_ip = wifiInfo.getIpAddress();
		// Last octet of the IPv4 address (stored little-endian)
		ip_addr = (wifi_ip >> 24) & 0xFF;
		if(ip_addr>=16){
			wifi_addr = Integer.toHexString(ip_addr).toUpperCase();
		}else{
			wifi_addr = "0"+Integer.toHexString(ip_addr).toUpperCase();
		}
		if(ip_addr!=0){
		// getSSID wraps a name it can decode in double quotes, and replace strips them.
		SSID_wifi = wifiInfo.getSSID().replace("\"", "");
		}
		// SSID is non-null only once the dialog has been built, so a repeat press updates the
		// cached dialog's SSID view.
		if(SSID!=null)
			SSID.setText(SSID_wifi);
		if(NewHomeListPage.Debug_only)
	    	 Log.i(_TAG, String.format("ssid = %s,wifi addr = %s",SSID_wifi,wifi_addr));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if(requestCode==0)
				if(data!=null){
					// Any result that carries data closes this step, whatever its result code;
					// with no data the user stays on this page.
					CameraData cd = (CameraData)data.getExtras().getSerializable("CameraData");
					NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
					cd.camColor = 1;
					bundle = new Bundle();
					bundle.putSerializable("CameraData", cd);
					// intent is the one that started this activity, so its other extras go back to
					// the caller along with the updated CameraData.
					intent.putExtras(bundle);
					setResult(RESULT_OK,intent);
					finish();
				}
		}
	}
	@Override
	protected void onPause() {
		Log.e(_TAG, "onPause");
		super.onPause();
	}


	
	@Override
	public void onBackPressed() {
		Log.e(_TAG, "onBackPressed, get BACK key!!!");
		super.onBackPressed();
	}

}

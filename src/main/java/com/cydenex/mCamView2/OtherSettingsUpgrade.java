/*
 * Runs a firmware upgrade for the camera passed in the intent. The screen reads an FTP server,
 * user name, password and firmware file name, packs them with the admin credentials from the
 * intent into one UDP datagram, and sends it to port 6037 on the loopback address. A background
 * thread listens on UDP port 6038, and showupgrade turns each state packet into the shared status
 * and percentage fields. mProgressHandler polls those fields on the main thread every two seconds
 * to drive the progress, reboot and error dialogs, while message type 242 goes through mHandler.
 * The shared end flag stops both the listener loop and the polling.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsUpgradeDate;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class OtherSettingsUpgrade extends Activity {
	
	private static final String _TAG = "OtherSettings-Upgrade";
	/**
	 * Copied from percentage only when the upgrade button starts a run, so the handler's "dismiss
	 * at 100" branch fires only if percentage was already 100 at that moment.
	 */
	private int mProgress;
	private ProgressDialog mProgressDialog;
	private Handler mProgressHandler;
	/**
	 * Ids passed to showDialog and handled in onCreateDialog.
	 */
	private static final int DIALOG_PROGRESS = 0;
	CameraData cd;
    Bundle bundle_return, bundle;
    OtherSettingsUpgradeDate osu;
    OtherSettingsUpgradeDate osu_set = new OtherSettingsUpgradeDate();
    /**
     * Holds the server, user name, password and firmware name in that order; written by
     * setSettings and the upgrade click, and read by the task when it builds the packet.
     */
    String[] upgrade_data = new String[4];
    /**
     * Filled in the background task from the intent extras admin_account and admin_pw; they become
     * the first two string fields of the request.
     */
    String[] Admin_data = new String[2];

    ClearableEditText  FTPserver, Username, Password, FirmwareName;
    /**
     * Read by the listener loop and the polling handler; once true, the listener exits after its
     * next receive returns or times out, and polling stops rescheduling itself.
     */
    boolean end = false;
    Handler mHandler = null;
    /**
     * Last status code parsed from a 26 or 27 packet: 1 to 4 are stages, 5 to 10 map to error
     * messages and -31 only closes the progress dialog. showupgrade resets it to 0 before parsing
     * each packet.
     */
    int status = 0;
    /**
     * Set to -1 by every parsed packet and overwritten only if that packet has a type 31 field.
     */
    int percentage = 0;
    ZwaveShareData shareData = ZwaveShareData.instance();
    private static final int DIALOG2_KEY = 1;
    private static final int MAX_PROGRESS = 100;
    /**
     * Bound to local port 6038 with address reuse, so a fresh instance of this screen can bind
     * again while an older socket is still open.
     */
    DatagramSocket socket_6038 = null;
    TextView ftp_server_ui, username_ui, password_ui, firmware_name_ui; 
    ProgressDialog custom_dialog;
    MsgDialog md = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_settings_admin_upgrade);
		Typeface mFont = Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf"); 
		ViewGroup root = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(root,mFont);	//設定字型
		custom_dialog = new ProgressDialog(this,R.style.Theme_AppCompat_Light_Dialog_Alert);

		// Registers this activity with the shared ControlProcess instance.
		ControlProcess.getInstance().addActivity(OtherSettingsUpgrade.this);
		
		// 用來初始化UncaughtExceptionHandler的
		if (SplashScreen.disable_chash_handle == false) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
					OtherSettingsUpgrade.this));
		}
		
        bundle = getIntent().getExtras();
        cd = (CameraData) bundle.getSerializable("CameraData");
        
		//如果是第一次創立 或是 離開過再回來重新創立
		if (socket_6038 == null)
		{
		
			try 
			{
				// Created unbound so that setReuseAddress can take effect before the explicit bind
				// on the next lines.
				socket_6038 = new DatagramSocket(null);
				socket_6038.setReuseAddress(true);
				socket_6038.setBroadcast(false);
				socket_6038.bind(new InetSocketAddress( 6038 ));
				// A 40-second timeout makes receive throw InterruptedIOException, which the loop
				// ignores, so end is rechecked at least that often.
				socket_6038.setSoTimeout(40000);
				socket_6038.setReceiveBufferSize(1048576);
			} 
			catch (SocketException e) 
			{
				e.printStackTrace();
			}
			//接聽Upgrade狀況
			new Thread()
			{
				@Override
				public void run() 
				{
					try 
					{
						InetAddress.getByName("127.0.0.1");
						// Packets longer than 100 bytes are cut to the buffer size; the same
						// buffer is overwritten by each receive.
						byte[] buf = new byte[100];
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						while (end == false)
						{
							try
							{
								if (socket_6038 != null)
								{
									socket_6038.receive(packet);
									// Byte 5 is the message type; toUnsigned lets a raw byte of
									// -14 compare as 242.
									int msg_type = Utility.toUnsigned(buf[5]);
									Log.d(_TAG, String.format("msg_type = 0x%x", msg_type));
									switch(msg_type)
									{
									case 26: //Upgrade Firmware Result
									case 27: //Upgrade Firmware State
										// Runs on this listener thread and only updates status and
										// percentage; the UI reacts on the next poll of
										// mProgressHandler.
										showupgrade(buf, msg_type);
										break;
									case 242:
		                                // Dialogs must be created on the main thread, so type 242
		                                // is forwarded to mHandler rather than handled here.
		                                Message msg = mHandler.obtainMessage();
		                                msg.what = msg_type;
		                                msg.sendToTarget();
		                                break;
									} 
								}
							} 
							catch (InterruptedIOException iioe)
							{
								// 逾時後繼續接聽
							} 
						}
						
					} 
					catch (Exception e) 
					{
						Log.e(_TAG, "S: Error", e);
					} 
					finally 
					{
						// Closing and nulling the field lets the other close paths, which test for
						// null first, skip a socket that is already gone.
						if (socket_6038 != null)
						{
							socket_6038.close();
							if (socket_6038 != null)
								socket_6038.disconnect();
							socket_6038 = null;
						}
					}
				}
			}.start();
		}
		
		//如果Bundle傳遞存在
		if (bundle != null)
		{
			if (cd != null)
			{
				setSettings();
				// Polling loop on the main thread that reads the status and percentage set by the
				// listener thread. For status 1 to 3, it sets the title and then runs the else
				// branch below, which updates the bar and reschedules itself. For status 4, that
				// else branch does not run, so no new poll is scheduled.
				mProgressHandler = new Handler() {
			        @Override
			        public void handleMessage(Message msg) {
			            super.handleMessage(msg);
			 
			            if (mProgress >= 100) {
			            	mProgressDialog.dismiss();
			            } else {
		                	if(1 == status){
		                		mProgressDialog.setTitle(R.string.admin_downloading);
		                	}
		                	if(2 == status){
		                		mProgressDialog.setTitle(R.string.admin_erasingFlash);
		                	}
		                	if(3 == status){
		                		mProgressDialog.setTitle(R.string.admin_writingFlash);
		                	}
		                	// For status 4, the reboot message appears only when percentage is
		                	// 100; otherwise nothing is shown and polling ends, because this
		                	// branch never reschedules.
		                	if(4 == status){
		                		// 執行百分比完成語法
		                		if(100 == percentage){
		                			mProgressDialog.dismiss();
		                			// 顯示重啟訊息
		                			
		                			try
		                			{
		                				if (custom_dialog != null)
		                				{
		                					custom_dialog.setMessage(getString(R.string.admin_reboot));
		        							if(!custom_dialog.isShowing()){
		        								custom_dialog.show();
		        							}
		                					
		                					// 35秒刪除重連訊息
		        							Handler handler = new Handler();
		        							// After 35 seconds, the reboot message closes, end
		        							// stops the listener, and DIALOG2_KEY is shown; its
		        							// creation in onCreateDialog schedules another
		        							// 35-second dismissal.
		        							handler.postDelayed(new Runnable() {
		        								@Override
		        								public void run() {
		        									custom_dialog.dismiss();
		        									end = true;
		        									showDialog(DIALOG2_KEY);
		        								}
		        							}, 35000);
		                				}
		                			}
		                			catch(NullPointerException ex){
		                		    	Log.i(_TAG,ex.toString());
		                		    }catch (IllegalArgumentException ex) {
		                		    	Log.i(_TAG,ex.toString());
		                		    }catch (WindowManager.BadTokenException ex) {
		                		    	Log.i(_TAG,ex.toString());
		                		    }
		                	
		                			}
		                		}else{
		                			// Status -31 only hides the progress bar; control still falls
		                			// through to the error mapping and to the progress update
		                			// below.
		                			if(status == -31){
		                				try
		                				{
		                					if(mProgressDialog != null && mProgressDialog.isShowing())
		                						mProgressDialog.dismiss();
		                				}
		                		    	catch(NullPointerException ex){
		                		    	}catch (IllegalArgumentException ex) {
		                		    	}catch (WindowManager.BadTokenException ex) {
		                		    	}
		                			}
		                			
		                			// Maps error codes 5 to 10 to message ids; any other status
		                			// leaves id at 0 and shows nothing here.
		                			int id = 0;
				                    switch (status)
				                    {
				                    case 5:
				                    	id = R.string.admin_failed;
				                    	break;
				                    case 6:
				                    	id = R.string.admin_fileError;
				                    	break;
				                    case 7:
				                    	id = R.string.admin_modelError;
				                    	break;
				                    case 8:
				                    	id = R.string.admin_flashError;
				                    	break;
				                    case 9:
				                    	id = R.string.admin_downloadError;
				                    	break;
				                    case 10:
				                    	id = R.string.admin_memoryError;
				                    	break;
				                    }
				                    
				                    if(id > 0)
				                    {
				                    	end = true;
				                    	try
				                    	{
				                    		if(mProgressDialog != null && mProgressDialog.isShowing())
				                    			mProgressDialog.dismiss();
				                        	// The md field ensures that only one error dialog is
				                        	// shown; pressing OK finishes the activity.
				                        	if (md == null)
				                        	{
				                        		//顯示訊息
				                        		md = new MsgDialog(OtherSettingsUpgrade.this, R.string.null_string, id, false, R.string.ok, new DialogInterface.OnClickListener()
				                        		{
				                        			@Override
				                        			public void onClick(DialogInterface dialog, int id) 
				                        			{
				                        				finish();
				                        			}
				                        		});
				                        		md.Show();
				                        	}
				                    	}
				                    	catch(NullPointerException ex){
				                    	}catch (IllegalArgumentException ex) {
				                    	}catch (WindowManager.BadTokenException ex) {
				                    	}
				                    }
		                		
		                			// percentage stays -1 when the last packet had no type 31
		                			// field, so status 2 without a percentage shows the warning
		                			// tip, closes the socket and leaves the screen.
		                			if(percentage == -1 && status == 2){
		                				end = true;
		                				mProgressDialog.dismiss();
		                				MsgDialog md_ = new MsgDialog(OtherSettingsUpgrade.this, R.string.warning, R.string.admin_upgrade_tip, false, R.string.ok, new DialogInterface.OnClickListener()
		                				{
		                					@Override
		                					public void onClick(DialogInterface dialog, int id) 
		                					{
		                						end = true;
		                						if (socket_6038 != null)
		                						{
		                							socket_6038.close();
		                							if (socket_6038 != null)
		                								socket_6038.disconnect();
		                							socket_6038 = null;
		                						}
		                						finish();
		                					}
		                				});
		                				md_.Show();
		                			}else{
		                				// 設定進度為X%.
		                				mProgressDialog.setProgress(percentage);
		                				// Reschedules the poll in 2 seconds until end is set;
		                				// percentage can be -1 here if a packet carried no
		                				// percentage field.
		                				if (end == false)
		                        			mProgressHandler.sendEmptyMessageDelayed(0, 2000);		
		                			}
		                		}
			            }
			        }
			    };
			    // Receives type 242 from the listener thread; it shows the disconnected message,
			    // and OK closes the socket and finishes.
			    mHandler = new Handler() 
				{
					@Override
					public void handleMessage(Message msg) 
					{
						switch (msg.what)
						{
						case 242:
							end = true;
							MsgDialog md = new MsgDialog(OtherSettingsUpgrade.this, -1, R.string.lvideo_disconnected, false, R.string.ok, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									end = true;
									if (socket_6038 != null)
									{
										socket_6038.close();
										if (socket_6038 != null)
											socket_6038.disconnect();
										socket_6038 = null;
									}
									finish();
								}
							});
							md.Show();
						}
						
						super.handleMessage(msg);
					}
				};

			}
			else
			{
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		}
		else
		{
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
		
	}
	
	@Override
	protected void onPause() 
	{
		Log.i(_TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		Log.i(_TAG, "onResume");
		super.onResume();
	}
	
	/**
	 * showDialog calls this only the first time a given id is used, so the 35-second dismissal set
	 * for DIALOG2_KEY is scheduled at creation and not on later shows.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		
		switch (id) 
		{
		case DIALOG_PROGRESS://Android 升級韌體的Progress Dialog
			mProgressDialog = new ProgressDialog(this,R.style.Theme_AppCompat_Light_Dialog_Alert);
			// The idle title is applied only if no status has arrived before the dialog is first
			// created.
			if(status == 0){
				mProgressDialog.setTitle(R.string.admin_idle);
			}
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			//最大進度數 Max number of the progress.
			mProgressDialog.setMax(MAX_PROGRESS);
			dialog = mProgressDialog;
			break;
		case DIALOG2_KEY: //升級開始後削除畫面的自定義 Dialog
			custom_dialog.setMessage(getString(R.string.admin_reboot));
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					custom_dialog.dismiss();
					end = true;
				}
			}, 35000);
			
			dialog = custom_dialog;
			break;
		}
		
		return dialog;
	}
	
	@Override
    public void onBackPressed() {
		// Sets end without closing the socket, so the listener thread closes it once its current
		// receive returns or times out.
		end = true;
        super.onBackPressed();
      }
	
	/**
	 * Looks up the four input fields, copies their text into upgrade_data, and wires the back and
	 * upgrade buttons. It is also called from the background task before the packet is built.
	 */
	public void setSettings()
	{	
        FTPserver = (ClearableEditText) findViewById(R.id.other_upgrade_Ftp_editText);
        Username = (ClearableEditText) findViewById(R.id.other_upgrade_uname_editText);
        Password = (ClearableEditText) findViewById(R.id.other_upgrade_pw_editText);
        FirmwareName = (ClearableEditText) findViewById(R.id.other_upgrade_filename_editText);

        upgrade_data[0] = FTPserver.getText().toString();
        upgrade_data[1] = Username.getText().toString();
        upgrade_data[2] = Password.getText().toString();
        upgrade_data[3] = FirmwareName.getText().toString();

        ftp_server_ui = (TextView) findViewById(R.id.other_admin_upgrade_FtP);
        ftp_server_ui.setSelected(true);
        
        username_ui = (TextView) findViewById(R.id.other_admin_upgrade_uname);
        username_ui.setSelected(true);
        
        password_ui = (TextView) findViewById(R.id.other_admin_upgrade_pw);
        password_ui.setSelected(true);
        
        firmware_name_ui = (TextView) findViewById(R.id.other_admin_upgrade_filenname);
        firmware_name_ui.setSelected(true);
        
        Button back_bt = (Button) findViewById(R.id.other_settings_back);
        back_bt.setSelected(true);
        
        // Closing the socket here makes the listener's blocked receive fail with an exception that
        // the outer catch logs, ending the thread.
        back_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	end = true;
    			if (socket_6038 != null)
    			{
    				socket_6038.close();
    				if (socket_6038 != null)
    					socket_6038.disconnect();
    				socket_6038 = null;
    			}
                finish();
            }
        });

        Button update_bt = (Button) findViewById(R.id.admin_upgrade);
        update_bt.setSelected(true);

        update_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               	if (cd != null)
            	{
					upgrade_data[0] = FTPserver.getText().toString();
			        upgrade_data[1] = Username.getText().toString();
			        upgrade_data[2] = Password.getText().toString();
			        upgrade_data[3] = FirmwareName.getText().toString();
			        
			        // The upgrade starts only when all four fields are non-empty; otherwise a
			        // "field cannot be empty" message is shown.
			        if (!upgrade_data[0].equalsIgnoreCase("") && !upgrade_data[1].equalsIgnoreCase("") && 
			        		!upgrade_data[2].equalsIgnoreCase("") && !upgrade_data[3].equalsIgnoreCase("") )
			        {
			        	
	                	// The packet is built and sent off the main thread, while the progress
	                	// dialog appears immediately.
	                	new SetOtherSettingsAdminlogTask().execute(new String[] {cd.camId});
	            		//等待回應
	            		showDialog(DIALOG_PROGRESS);
	            		// showDialog must come before these lines because onCreateDialog is what
	            		// creates mProgressDialog; sendEmptyMessage then starts the two-second
	            		// polling.
	            		mProgress = percentage;
	            		mProgressDialog.setProgress(0);
	            		mProgressDialog.setCancelable(false);
	            		mProgressHandler.sendEmptyMessage(0);
	            	}
	            	else//如果未填寫
	            	{
	            		MsgDialog md = new MsgDialog(OtherSettingsUpgrade.this, R.string.field_cannot_be_null);
	            		md.Show();
	            	}
            	}
            	else
            	{
            		Log.e(_TAG, "Error - CameraData is NULL");
            	}
            }
        });

	}
	
	
	// 解析升級狀態封包，更新 status 與 percentage
	int showupgrade(byte[] pkt,int msg_type)
    {
        int count1, type1;
        int len_idx, data_idx;
        status = 0;
        percentage = -1;

        count1 = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
        len_idx = 6;
        data_idx = 7;

        // 每個欄位至少需讀取類型與長度兩個位元組
        int limit = Math.min(count1, pkt.length - 1);

	    // Stopping below pkt.length-1 keeps the length byte at len_idx+1 inside the buffer; the
	    // count, not the datagram length, limits how far fields are read.
	    while (len_idx < limit ) 
	    {
	        // The type is a signed byte, so type values above 127 match neither case and are
	        // skipped.
	        type1 = pkt[len_idx];
	        switch (type1) 
	        {
	        case 30://Upgrade Firmware Status (0x1E)
	            if (data_idx + 1 < pkt.length)
	            {
	                status = pkt[data_idx+1];
	                Log.i(_TAG, "upgrade_status == "+status);
	            }
	            break;
	        case 31:
	        	if (data_idx + 1 < pkt.length)
	        	{
	        		percentage = pkt[data_idx+1];
	        		Log.i(_TAG, "percentage == "+percentage);
	        	}
	        	break;
	        }
	        // Skips the value bytes plus the type and length bytes to reach the next field.
	        len_idx += Utility.toUnsigned(pkt[len_idx+1]) + 2;
	        data_idx = len_idx + 1;
	    }
	    
	    Log.i(_TAG,"upgrade status = "+status);
        
        return status;
    }
	
	/**
	 * Builds and sends the upgrade request once; it waits for no reply, because replies arrive on
	 * socket_6038.
	 */
	private class SetOtherSettingsAdminlogTask extends AsyncTask<String, Void, byte[]> 
	{
		@Override
		protected byte[] doInBackground(String... params) 
		{
			setSettings();
			byte[] msg;
			DatagramSocket sock = null;

            String admin_account=(String) bundle.getSerializable("admin_account");
            String admin_pw=(String) bundle.getSerializable("admin_pw");
			Admin_data[0]=admin_account;
            Admin_data[1]=admin_pw;

			String camid = params[0];
		
			/* 執行網路連線 */
			try 
			{
				sock = new DatagramSocket();
				// The timeout affects only receive calls, and this socket only sends.
				sock.setSoTimeout(150000);//2.5 minutes
			} 
			catch (SocketException e) 
			{
				Log.e(_TAG, "SocketException = "+e.toString());
				if (sock != null)
					sock.close();
				return null;
			}
			InetAddress local;
			int serverPort;
			//UDP Packet
			try 
			{
				// The camera id must encode to at least nine ASCII bytes, because exactly the
				// first nine are copied into the packet.
				byte[] camid_array = EncodingUtils.getAsciiBytes(camid);
				
				byte[] ftp_account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] ftp_pw_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
				byte[] ftp_IP_array = EncodingUtils.getAsciiBytes(upgrade_data[0]);
				byte[] upgrade_account_array = EncodingUtils.getAsciiBytes(upgrade_data[1]);
				byte[] upgrade_pw_array = EncodingUtils.getAsciiBytes(upgrade_data[2]);
				byte[] upgrade_firm_array = EncodingUtils.getAsciiBytes(upgrade_data[3]);
				
				int len1 = ftp_IP_array.length;
				int len2 = upgrade_account_array.length;
				int len3 = upgrade_pw_array.length;
				int len4 = upgrade_firm_array.length;

				int ftp_account_array_len = ftp_account_array.length;
				int ftp_pw_array_len = ftp_pw_array.length;
				int total_len = ftp_account_array_len + ftp_pw_array_len + len1 + len2 + len3 + len4;
				
				// The 52 fixed bytes cover the header, the camera id field and the three-byte
				// header and trailing zero of each string field, plus the final fields. Example:
				// six 5-byte strings give total_len 30, an 82-byte packet and 78 in byte 3.
				msg = new byte[total_len + 52];
				
				msg[0] = -85;
				msg[1] = -51;
	            msg[2] = 0;
	            // Byte 3 holds the packet length minus 4 and byte 2 is zero, matching the two-byte
	            // count that showupgrade reads from bytes 2 and 3.
	            msg[3] = (byte) (msg.length-4);
				msg[4] = 1;
				
				msg[5] = 25;
				msg[6] = 1;
				msg[7] = 1;
				
				// The first two fields are type 1 with length 1 and value 0 at index 8, then type
				// 2 with length 10: nine id bytes plus the zero written at index 20.
				msg[8] = 0;
				msg[9] = 2;
				msg[10] = 10;
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				
				msg[20] = 0;
				msg[21] = 14;
				// Each string field's length byte counts its ASCII bytes plus one; the extra byte
				// is the zero written just after the string, which also begins the next field.
				msg[22] = (byte) (ftp_account_array.length+1);
				int k = 0;
				for (k=0; k < ftp_account_array.length; k++)
					msg[23+k] = ftp_account_array[k];
				
				msg[23+ftp_account_array.length] = 0;
				msg[24+ftp_account_array.length] = 15;
				msg[25+ftp_account_array.length] = (byte) (ftp_pw_array.length+1);
				for (k=0; k < ftp_pw_array.length; k++)
					msg[26+ftp_account_array.length+k] = ftp_pw_array[k];

			
				// The next five string fields follow the same type and length layout with types
				// 15, 26, 27, 28 and 29, each starting right after the previous string.
				msg[26+ftp_pw_array_len+ftp_account_array_len] = 0;
				msg[27+ftp_pw_array_len+ftp_account_array_len] = 26;
				msg[28+ftp_pw_array_len+ftp_account_array_len] = (byte) (ftp_IP_array.length+1);
				for (k=0; k < ftp_IP_array.length; k++)
					msg[29+ftp_pw_array_len+ftp_account_array_len+k] = ftp_IP_array[k];
				
				msg[29+ftp_pw_array_len+ftp_account_array_len+len1] = 0;
				msg[30+ftp_pw_array_len+ftp_account_array_len+len1] = 27;
				msg[31+ftp_pw_array_len+ftp_account_array_len+len1] = (byte) (upgrade_account_array.length+1);
				for (k=0; k < upgrade_account_array.length; k++)
					msg[32+ftp_pw_array_len+ftp_account_array_len+len1+k] = upgrade_account_array[k];

				msg[32+ftp_pw_array_len+ftp_account_array_len+len1+len2] = 0;
				msg[33+ftp_pw_array_len+ftp_account_array_len+len1+len2] = 28;
				msg[34+ftp_pw_array_len+ftp_account_array_len+len1+len2] = (byte) (upgrade_pw_array.length+1);
				for (k=0; k < upgrade_pw_array.length; k++)
					msg[35+ftp_pw_array_len+ftp_account_array_len+len1+len2+k] = upgrade_pw_array[k];

				
				msg[35+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3] = 0;
				msg[36+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3] = 29;
				msg[37+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3] = (byte) (upgrade_firm_array.length+1);
				for (k=0; k < upgrade_firm_array.length; k++)
					msg[38+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+k] = upgrade_firm_array[k];
				
				// The last two fields, types 30 and -9, each have a four-byte value that stays
				// zero apart from the explicit writes; the final byte is -2.
				msg[38+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+len4] = 0;
				msg[39+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+len4] = 30;
				msg[40+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+len4] = 4;
				msg[44+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+len4] = 0;
				msg[45+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+len4] = -9;
				msg[46+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+len4] = 4;
				msg[50+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+len4] = 0;
				msg[51+ftp_pw_array_len+ftp_account_array_len+len1+len2+len3+len4] = -2;

				// After this addition, total_len equals msg.length, so the whole buffer is sent.
				total_len += 52;
				
				DatagramPacket p = null;
				try 
				{			
					local = InetAddress.getByName("127.0.0.1");
					serverPort = 6037;
					p = new DatagramPacket(msg, total_len, local, serverPort); 

					try 
					{
						sock.send(p);
						sock.close();
						// Nulling after a successful send makes the close below and in finally
						// skip this socket.
						sock = null;
					} 
					catch (InterruptedIOException iioe)
					{
						Log.i(_TAG, "sock.receive timeout!!!");
					}
					catch(IOException ie)
					{
						Log.e(_TAG,"IOException, ie = " +ie.toString());
					}
				} 
				catch (UnknownHostException uhe) 
				{
					Log.e(_TAG,"UnknownHostException, uhe = " +uhe.toString());
				} 
				
				if (sock != null)
					sock.close();
				
				// Always returns null; the outcome is reported only through packets received on
				// port 6038.
				return null;
			} 
			finally 
			{
			   if (sock != null)    
				   sock.close();
			}

		}
	}
	
}

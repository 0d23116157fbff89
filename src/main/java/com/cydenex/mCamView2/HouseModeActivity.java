/*
 * Lets the user pick one of three house modes, home (1), sleep (2) or away (4), sends the choice
 * as one UDP request and hands the resulting mode back to the calling activity. onCreate builds
 * the mode objects and icons, reads the current mode and screen geometry from the launching
 * intent, then animates a mode picture toward the current mode's row. A click on a different mode
 * runs setZwaveHouseMode, which shows the loading dialog and a button spinner, sends the packet on
 * a background thread and parses the reply on the UI thread. Success marks the new icon and
 * finishes with the new mode; failure shows a message and keeps the screen open, while choosing
 * the same mode or pressing back finishes with the old mode.
 */
package com.cydenex.mCamView2;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dd.CircularProgressButton;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.HouseMode.HouseMode;
import com.cydenex.utility.HouseMode.HouseModeFactory;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * Activity that returns the chosen mode code under the "houseMode" extra, always with RESULT_OK.
 */
public class HouseModeActivity extends Activity
{
	private final String _TAG = "HouseModeActivity";
	private String account;
	private String password;
	private String cameraID;
	private ZwaveParseData houseModeOfZwaveParseData;
	
	/* For house mode. */
	int oldChoosehouseMode;
	/**
	 * Mode requested by the latest click. The task callbacks read this field rather than their
	 * argument when they update buttons and build the result, and the click handlers compare it
	 * with oldChoosehouseMode, the mode in effect when the screen opened.
	 */
	int newChooseHouseMode;
	/**
	 * Created once in InitializeHouseModeButton; selectHouseModeResource and
	 * notSelectHouseModeResource need them to exist before they can change any icon.
	 */
	private HouseMode homeMode;
	private HouseMode sleepMode;
	private HouseMode awayMode;

	/* For CircularProgressButton. */
	private CircularProgressButton circularProgressHome;
	private CircularProgressButton circularProgressSleep;
	private CircularProgressButton circularProgressAway;
	
	/* For loading dialog. */
	private CustomProgressDialog loadingDialog;
	
	
	private Bitmap Background = null;
	ImageView img ;

    /**
     * Start position and size of the moving mode picture, all read from the intent extras.
     */
    private int positionX;
    private int positionY;
    int width;
    int height;
    /**
     * Target Y positions of the three mode rows, used to compute how far the picture slides.
     */
    int locationOfHomeY;
    int locationOfAwayY;
    int locationOfSleepY;
	
	RelativeLayout backgroundRelativeLayout;
	
    View testView;
    ObjectAnimator animator;
	/**
	 * Order matters here: the mode objects must exist before the intent handler marks the current
	 * icon, and the intent values must be read before the picture is sized and animated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_mode);
		
		// loading Dialog
		loadingDialog = CustomProgressDialog.customProgressDialog.createLoadingDialog(this);
		loadingDialog.setCancelable(false);

		InitializeHouseModeButton();
		
		getIntentInitializeDataAndSetWhichIconBeSelected();
		
		initializeCircularProgressButton();
		

        	         
        // An inSampleSize of 4 decodes the image at a quarter of its width and height, so a
        // 2000x1200 photo becomes 500x300, one sixteenth of the pixels.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inDither = false;
        o.inPurgeable=true;
        o.inJustDecodeBounds = false;
        o.inPreferredConfig=null;
        o.inInputShareable=true;
        o.inSampleSize = 4;
	    

        Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/background/background.jpg",o);        
        Drawable backgroundDrawable = new BitmapDrawable(bitmap); 
        
    	findViewById(R.id.house_mode_relative_layout).setBackground(backgroundDrawable);
    	
    	backgroundRelativeLayout = (RelativeLayout)findViewById(R.id.house_mode_background);
    	  
    	  
		img = new ImageView(this);

		// The picture matches the current mode; for any code other than 1, 2 or 4 the view gets no
		// bitmap.
		if(oldChoosehouseMode == 1)
	    	img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.modehome));
	    else if(oldChoosehouseMode == 4)
	    	img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.modeaway));
	    else if(oldChoosehouseMode == 2)
	    	img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.modesleep));

		
		// The picture is given the caller's width and height and placed by its top-left margins
		// inside the background layout.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		Log.e(_TAG, "positionX = " + positionX + " , positionY = " + positionY);
		Log.e(_TAG, "width = " + width + " , height = " + height);
        param.setMargins(positionX, positionY, 0, 0);
        backgroundRelativeLayout.addView(img, param);
        
        
        
        // Four keyframes over 1000 ms give three equal segments; the first two hold at 0, so the
        // picture waits about two thirds of the time and then slides. For example, HomeY 400 and
        // PositionY 250 move it 150 px down.
        if(oldChoosehouseMode == 1)
        	animator = ObjectAnimator.ofFloat(img,"translationY",new float[]{0f,0,0,locationOfHomeY-positionY});
        else if(oldChoosehouseMode == 4)
        	animator = ObjectAnimator.ofFloat(img,"translationY",new float[]{0f,0,0,locationOfAwayY-positionY+5});
        else if(oldChoosehouseMode == 2)
        	animator = ObjectAnimator.ofFloat(img,"translationY",new float[]{0f,0,0,locationOfSleepY-positionY+10});
        
        // The animator is still null when the mode is not 1, 2 or 4, so no animation runs.
        if(animator != null)
        {
        	animator.setDuration(1000);
        	animator.start();
        }
	}

	
	/**
	 * Builds the three mode objects through the factory with codes 1, 2 and 4 and shows each
	 * unselected icon. Any exception is only printed, which leaves the remaining mode fields null.
	 */
	private void InitializeHouseModeButton()
	{        
        try {
        	// 首頁按鈕
        	homeMode = HouseModeFactory.createHouseMode(1);
        	findViewById(R.id.choose_home_mode_btn).setBackgroundResource(homeMode.getIconResIDWithState(false));
        	
        	// 睡眠按鈕
        	sleepMode = HouseModeFactory.createHouseMode(2);
        	findViewById(R.id.choose_sleep_mode_btn).setBackgroundResource(sleepMode.getIconResIDWithState(false));
        	
        	// 離家按鈕
        	awayMode = HouseModeFactory.createHouseMode(4);
        	findViewById(R.id.choose_away_mode_btn).setBackgroundResource(awayMode.getIconResIDWithState(false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Expects the launching intent to carry extras; a missing int key reads as 0, and a mode of 0
	 * only logs an error when the icon is marked.
	 */
	private void getIntentInitializeDataAndSetWhichIconBeSelected()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		this.account 	 = bundle.getString("Account");
		this.password 	 = bundle.getString("Password");
		this.cameraID 	 = bundle.getString("CameraID");
		this.oldChoosehouseMode = bundle.getInt("Mode");
		
        	         
		this.positionX 		= bundle.getInt("PositionX");
		this.positionY		= bundle.getInt("PositionY");
		this.width 			= bundle.getInt("Width");
		this.height 		= bundle.getInt("Height");
		this.locationOfHomeY   = bundle.getInt("HomeY");
		this.locationOfAwayY  = bundle.getInt("AwayY");
		this.locationOfSleepY  = bundle.getInt("SleepY");

		// 將目前的模式設為選取圖片
		selectHouseModeResource(oldChoosehouseMode);

	}
	
	/**
	 * Binds the three progress buttons, resets each one to progress 0 and enables indeterminate
	 * mode, so openCircularProgress can later start a spinner with a single value.
	 */
	private void initializeCircularProgressButton()
	{
        circularProgressHome = (CircularProgressButton)findViewById(R.id.circular_progress_home_btn);
        circularProgressHome.setProgress(0);
        circularProgressHome.setIndeterminateProgressMode(true);
        
        circularProgressSleep = (CircularProgressButton)findViewById(R.id.circular_progress_sleep_btn);
        circularProgressSleep.setProgress(0);
        circularProgressSleep.setIndeterminateProgressMode(true);
        
        circularProgressAway = (CircularProgressButton)findViewById(R.id.circular_progress_away_btn);
        circularProgressAway.setProgress(0);
        circularProgressAway.setIndeterminateProgressMode(true);
	}
	
	
	/**
	 * 依照傳入的 newHouseMode 設定使用指定 selected 圖片
	 * @param newHouseMode
	 */
	private void selectHouseModeResource 
	(int newHouseMode)
	{
		
		// Changes only the button for the given mode; clearing the previous selection is left to
		// notSelectHouseModeResource, and onPostExecute calls both.
		if (newHouseMode == 1)
		{
			// 首頁按鈕
			findViewById(R.id.choose_home_mode_btn).setBackgroundResource(homeMode.getIconResIDWithState(true));
		}
		else if (newHouseMode == 2)
		{
			// 睡眠按鈕
			findViewById(R.id.choose_sleep_mode_btn).setBackgroundResource(sleepMode.getIconResIDWithState(true));
		}
		else if (newHouseMode == 4)
		{
			// 離家按鈕
			findViewById(R.id.choose_away_mode_btn).setBackgroundResource(awayMode.getIconResIDWithState(true));
		}
		else
			Log.e(_TAG, String.format("資訊錯誤！無此新狀態資料 = %d" , newHouseMode));
	}
	
	/**
	 * 依照傳入的 oldHouseMode 設定使用指定 unselected 圖片
	 * @param oldHouseMode
	 */
	private void notSelectHouseModeResource
	(int oldHouseMode)
	{
		// Mirror of selectHouseModeResource: restores the unselected icon for the given mode and
		// logs an error for any other code.
		if ( oldHouseMode == 1 )
		{
			/** 首頁按鈕 */
			findViewById(R.id.choose_home_mode_btn).setBackgroundResource(homeMode.getIconResIDWithState(false));
		}
		else if ( oldHouseMode == 2 )
		{
			/** 睡眠按鈕 */
			findViewById(R.id.choose_sleep_mode_btn).setBackgroundResource(sleepMode.getIconResIDWithState(false));
		}
		else if ( oldHouseMode == 4 )
		{
			/** 離家按鈕 */
			findViewById(R.id.choose_away_mode_btn).setBackgroundResource(awayMode.getIconResIDWithState(false));
		}
		else
			Log.e(_TAG, String.format("資訊錯誤！無此舊狀態資料 = %d" , oldHouseMode));
	}	
	
    /**
     * 點選到家模式
     */
    public void clickHomeMode(View view)
	{
    	// Sends a request only when the mode actually changes; tapping the current mode just
    	// closes the screen and returns it unchanged.
    	newChooseHouseMode = 1;
    	
		if(newChooseHouseMode != oldChoosehouseMode)
			new setZwaveHouseMode().execute(newChooseHouseMode);
		else
			goBackActivity();
    }

    
    /**
     * 點選就寢模式
     */
    public void clickSleepMode(View view)
	{
    	newChooseHouseMode = 2;
    	
		if(newChooseHouseMode != oldChoosehouseMode)
			new setZwaveHouseMode().execute(newChooseHouseMode);
		else
			goBackActivity();
    }

    
    /**
     * 點選離家模式
     */
    public void clickAwayMode(View view)
	{
    	newChooseHouseMode = 4;
    	
		if(newChooseHouseMode != oldChoosehouseMode)
			new setZwaveHouseMode().execute(newChooseHouseMode);
		else
			goBackActivity();
    }
    
    
    /**
     * 將帶回参數回傳並結束此 Activity
     */
	public void goBackActivity()
	{
		// Returns the unchanged old mode. The back button and a tap on the current mode both lead
		// here, so the caller always receives a mode value.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("houseMode", oldChoosehouseMode);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	
    /**
     * Sends one mode-change request and reports the outcome. onPreExecute and onPostExecute run on
     * the UI thread and doInBackground runs on a worker thread.
     */
    private class setZwaveHouseMode extends AsyncTask<Integer, Void, byte[]> 
	{
		@Override
		protected void onPreExecute()
		{
			// Show progress dialog.
			showDialog();
			// Open CircularProgressButton.
			openCircularProgress(newChooseHouseMode);
		}

		@Override
		protected byte[] doInBackground(Integer... params)
		{
			// These arrays and send_cmd_data become the value parts of tagged entries in the
			// request built below.
			int channel_number[] = {0, 0};
			int req_set_type[] = {1, 0, 0, 0, 0};
		    byte [] msg;
	        byte [] rxMsg = null;
	        int send_cmd_data[] = new int[8];

	        send_cmd_data[0] = 0;
	        send_cmd_data[1] = 0xF1;
	        send_cmd_data[2] = 0;
	        send_cmd_data[3] = 4;
	        send_cmd_data[4] = 0;
	        send_cmd_data[5] = 0;
	        send_cmd_data[6] = 0;
	        // The requested mode code is the last command value; auto-unboxing turns the Integer
	        // into an int.
	        send_cmd_data[7] = params[0];
			
			DatagramSocket sock = null;		
			try 
			{
				// Open Socket.
				try
				{
					sock = new DatagramSocket();
					// With this timeout, receive waits at most 43 seconds before throwing
					// SocketTimeoutException, a subclass of InterruptedIOException, which is
					// caught below.
					sock.setSoTimeout(43000);// 毫秒                         
				}
				catch (SocketException e) 
				{
					Log.e(_TAG, "SocketException = " + e.toString());
					return null;
				}
				
				// Set the package.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				// The two zero bytes at indices 2 and 3 hold the place of the length, which is
				// written once the whole packet has been built.
				ByteArrayList.list.add((byte)0x00);
				ByteArrayList.list.add((byte)0x00);
				ByteArrayList.list.add((byte)0x02);
				ByteArrayList.add2(0xFD);
				ByteArrayList.add2(0x01, channel_number, 1);
				ByteArrayList.add2(0x02, cameraID);
				ByteArrayList.add2(0x0E, account);
				ByteArrayList.add2(0x0F, password);
				ByteArrayList.add2(0xF8, req_set_type, req_set_type.length);
				ByteArrayList.add2(0xF9, send_cmd_data, send_cmd_data.length);
				ByteArrayList.list.add((byte)0xFE);
				
				// Calculate the size of TLV.
				int pkt_len = ByteArrayList.list.size();
				int l = pkt_len - 4;
				byte h = (byte) (l >> 8);
				byte k = (byte) (l & 0xFF);
				
				ByteArrayList.list.set(2, h);
				ByteArrayList.list.set(3, k);
				msg = ByteArrayList.getByteArray();

				InetAddress  remoteAddr = null;
				int            remotePort = 0;
				
				try
				{			
					remoteAddr = InetAddress.getByName("127.0.0.1");
					remotePort = 6037;
				}
				catch (UnknownHostException uhe)
				{
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
					return null;
				}

				// packet structure
				DatagramPacket txPkt = new DatagramPacket( msg, pkt_len, remoteAddr, remotePort );
				
				// 傳送封包 
				try
				{
					sock.send(txPkt);
					
					// Only one datagram is read. The whole 1 MiB array is returned, and parseReply
					// takes the meaningful length from the reply's own header.
					rxMsg = new byte[1048576];
					DatagramPacket rxPkt = new DatagramPacket(rxMsg, rxMsg.length);
					sock.setReceiveBufferSize(1048576);
					sock.receive(rxPkt);
				}
				catch( InterruptedIOException iioe ) 
				{
					Log.i(_TAG, "sock.receive timeout!!!");
					rxMsg = null;
				}
				catch (IOException ie) 
				{
					Log.e(_TAG, "IOException, ie = " + ie.toString());
					return null;
				}
			} 
			finally 
			{
				// Runs on every exit, including the early returns above, so the socket is closed
				// once the request ends.
				if (sock != null) 
				{
					sock.close();
				}
			}
			return rxMsg;
		}
		
		/**
		 * Three outcomes: no reply, a reply that parses to 0, or a reply with any other code.
		 * Every path dismisses the dialog and stops the spinner, in the success path only after
		 * the delay.
		 */
		@Override
		protected void onPostExecute(byte [] rxMsg) 
		{
			if (rxMsg == null) 
			{		
				// Dismiss progress dialog.
				dismissDialog();
				// Close CircularProgressButton.
				closeCircularProgress(newChooseHouseMode);

				// SHOW Alert Dialog.
				showHouseModeSettingStatusDialog(R.string.settings_updated_failed);
			}
			else
			{
				int failedReason = parseReply(rxMsg);
				
				if (failedReason == 0)
				{
					/**	操作成功將畫面改變 **/
					new Handler().postDelayed(new Runnable() 
					{
						@Override
						public void run()
						{
							// Dismiss progress dialog.
							dismissDialog();
							// Close CircularProgressButton.
							closeCircularProgress(newChooseHouseMode);

							// Change iconResource.
							notSelectHouseModeResource(oldChoosehouseMode);
							selectHouseModeResource(newChooseHouseMode);
							
							// On success the caller receives the new mode instead of the old one.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("houseMode", newChooseHouseMode);
							intent.putExtras(bundle);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}, 1500);				
				}
				else
				{
					// Dismiss progress dialog.
					dismissDialog();
					// Close CircularProgressButton.
					closeCircularProgress(newChooseHouseMode);

					// SHOW Alert Dialog.
					showHouseModeSettingStatusDialog(R.string.settings_updated_failed);
					Log.i(_TAG, "selete_show_dialog_type NewHomeMainPage : " + newChooseHouseMode + ", failreason = " + failedReason);
				}
			}
		}
		
		/**
		 * Returns 0 for success, -1 for wrong leading bytes, -2 for a version byte other than 1,
		 * -3 for a message type other than 0xFE, and otherwise the failure code found in the
		 * reply.
		 */
		int parseReply(byte[] pkt)
		{
			int returnValue = 0;
	        if (pkt[0] == (byte)0xAB && pkt[1] == (byte)0xCD) 
	        {
	            // Byte 6 holds the version and byte 5 the message type; the TLV walk below also
	            // starts at index 6.
	            if (pkt[6] != 1) 
	            {
	                Log.e(_TAG, String.format("message format version %d incorrect", pkt[6]));
	                returnValue = -2;
	            } 
	            else 
	            {
	                int rep_op = Utility.toUnsigned(pkt[5]);
	                
	                if (rep_op != 0xFE) 
	                {	
	                    Log.e(_TAG, String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 0xFE));
	                    returnValue = -3;
	                } 
	                else 
	                {
						byte responseCode = 1;
						byte failedReason = 1;
						int type = 0, pivot = 0, TLVRawLen = 0;
						
	                    int next_value_len  = 0;
	                    // Big-endian length from bytes 2 and 3; for example, 0x00 0x14 gives 20,
	                    // so entries are read while pivot is below 20.
	                    int dataLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
	                    pivot = 6;
	                    // Each entry is a type byte, a one-byte length and a value. Only 0x09,
	                    // 0x0A and 0x66 are read, and every entry is skipped by its stated length.
	                    while (pivot < dataLen) 
	                    {
	                        type = pkt[pivot];
	                        pivot++;
	                        TLVRawLen = Utility.toUnsigned(pkt[pivot]);
	                        pivot++;
	                        
	                        switch(type) 
	                        {
	                        case 0x09://SUCCESS_CODE
	                        	responseCode = pkt[pivot];
	                        	break;
	                        	
	                        case 0x0A:// FAILURE_CODE 
	                        	failedReason = pkt[pivot];
	                        	break;
	                        	
	                        case 0x66:
	                        	// A two-byte big-endian value; 0x01 0x02 gives 258.
	                        	next_value_len  	= (Utility.toUnsigned(pkt[pivot]) << 8) + Utility.toUnsigned(pkt[pivot + 1]);
	                            break;
	                        default:
	                            break;
	                        }
	                        
	                        pivot += TLVRawLen;
	                    }
	                    // Any nonzero 0x66 value counts as success, overriding the codes read
	                    // earlier.
	                    if (next_value_len != 0)
	                    {
	                        responseCode = 0;
	                        failedReason = 0;
	                    }
	                    
	                    if (responseCode == 0) 
	                    {
	                        Log.i(_TAG, String.format("Play success!"));		                        
	                        returnValue = 0;
	                    } 
	                    else 
	                    {
	                    	// failedReason starts at 1, so a reply without a 0x09 code of 0 and
	                    	// without a 0x0A entry returns 1.
	                    	returnValue = failedReason;
	                        Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
	                    }
	                }
	            }
	        } 
	        else 
	        {
	            Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
	            returnValue = -1;
	        }
	        return returnValue;
		}
	
	}
	
	
	/**
	 * Marks the root layout as not clickable while the request runs and sets the chosen button to
	 * 50, which starts its indeterminate animation; codes other than 1, 2 or 4 change no button.
	 */
	private void openCircularProgress(int mode)
	{
		// 禁止點擊
		findViewById(R.id.house_mode_relative_layout).setClickable(false);
		
		// 開始走動畫
		if( mode == 1 )
		{
			circularProgressHome.setProgress(50);
		}
		else if ( mode == 2 )
		{
			circularProgressSleep.setProgress(50);
		}
		else if ( mode == 4 )
		{
			circularProgressAway.setProgress(50);
		}
	}

	/**
	 * Undoes openCircularProgress: the root layout becomes clickable again and the button returns
	 * to progress 0.
	 */
	private void closeCircularProgress(int mode)
	{
		// 允許點擊
		findViewById(R.id.house_mode_relative_layout).setClickable(true);
		
		// 停止動畫
		if( mode == 1 )
		{
			circularProgressHome.setProgress(0);
		}
		else if ( mode == 2 )
		{
			circularProgressSleep.setProgress(0);
		}
		else if ( mode == 4 )
		{
			circularProgressAway.setProgress(0);
		}
	}
	
	/**
	 * The OK listener does nothing, so after a failure the activity stays open and the user can
	 * choose a mode again.
	 */
	private void showHouseModeSettingStatusDialog(int resoureID)
	{
		MsgDialog md = new MsgDialog(this, getString(resoureID), false, R.string.ok, new DialogInterface.OnClickListener()
     	{
			public void onClick(DialogInterface dialog, int id)
			{
			}
		});
		md.Show();
	}   
	
	/**
	 * Overrides the default back behaviour so the caller gets RESULT_OK with the old mode instead
	 * of a cancelled result.
	 */
	@Override
	public void onBackPressed()
	{
		goBackActivity();
    }
	
	/**
	 * Both dialog helpers check the current state first, so extra show or dismiss calls do
	 * nothing.
	 */
	private void showDialog()
	{
		if (loadingDialog != null && !loadingDialog.isShowing())
			loadingDialog.show();
	}
	
	private void dismissDialog()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}
}

/*
 * Lets the user pick one of three status LED modes for a camera and writes the choice back to it
 * over UDP. onCreate reads the camera record and admin credentials from the intent and starts
 * GetVideoSettingsTask. That task sends a settings request to port 6037 on the loopback address.
 * On a valid reply it parses the full settings into one VideoSettingsData object, checks the
 * matching radio button, and only then arms the click handlers and the is_init_finish flag. Once
 * the user changes the selection the update button appears; saving copies the chosen mode into
 * that same object and runs SetVideoSettingsTask, which resends every setting together with the
 * username and password. Missing or rejected credentials go through the authentication dialog, and
 * a successful save closes the activity.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.VideoSettingsData;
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
 * Implements View.OnClickListener so the three radio buttons and their surrounding rows share one
 * handler, which is registered only in showSettings.
 */
public class SetStatusLED extends Activity implements View.OnClickListener {

	/**
	 * Starts invisible and becomes visible on the first checked-state change after is_init_finish
	 * is set. Its visibility is also what onBackPressed and the back button test to decide whether
	 * to ask about saving.
	 */
	Button update_bt;
	
	private static final String _TAG = "mCamView-SetStatusLED";
	
	/**
	 * Id passed to showDialog; onCreateDialog builds the credentials prompt for it.
	 */
	private static final int Authentication_dialog = 0;
	
	RelativeLayout relative_normal, relative_alwaysOff, relative_conditionalOff;

	RadioButton button_normal, button_alwaysOff, button_conditionalOff;

	// Video settings read from the camera and sent back on update
	VideoSettingsData vsd_set, vsd_get = new VideoSettingsData();
	
	Bundle bundle;
	
	/**
	 * Mode sent as ledMode: 0 normal, 1 always off, 2 conditional off. It is set only in onClick
	 * and stays -1 until the user taps a choice.
	 */
	int returned_statusLED = -1;
	//Camera Data get from previous Activity
	CameraData cd;
	Intent intent;

	/**
	 * Shared singleton used here to apply the font and, after a successful save, to write the
	 * camera record to the local store.
	 */
	ZwaveShareData shareData = ZwaveShareData.instance();
	
	/**
	 * Index 0 holds the admin account and index 1 the password. Both come from the intent or from
	 * the authentication dialog and are sent by SetVideoSettingsTask.
	 */
	String[] Admin_data = new String[2];
	
	/**
	 * Set only after the fetched mode has been shown, so the setChecked call in showSettings does
	 * not reveal the update button.
	 */
	boolean is_init_finish = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		ControlProcess.getInstance().addActivity(this);
		
		setContentView(R.layout.set_statusled);
		
		bundle = getIntent().getExtras();
		if(bundle != null){
			cd = (CameraData) bundle.getSerializable("CameraData");
			if(cd != null){
				String admin_account = (String) bundle.getSerializable("admin_account");
				String admin_pw = (String) bundle.getSerializable("admin_pw");
				
				Admin_data[0] = admin_account;
				Admin_data[1] = admin_pw;

				// Starts before the views below are looked up, which works because onPostExecute
				// is posted to the main thread and cannot run until onCreate returns. Without a
				// bundle or camera data no fetch starts, the click handlers are never registered
				// and the screen stays read-only.
				new GetVideoSettingsTask().execute(cd.camId);
			}
		}
	
		Typeface mFont=Typeface.createFromAsset(this.getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup vg = (ViewGroup)findViewById(R.id.relayout);
		shareData.setFont(vg, mFont);
		
		// Installed for the whole process unless SplashScreen turns it off, replacing any earlier
		// default handler.
		if(!SplashScreen.disable_chash_handle){
	    // catch uncaught exceptions
	        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	    }
	   
	    bundle = getIntent().getExtras();
		
		button_normal = (RadioButton) findViewById(R.id.RadioButton_Normal);
		button_normal.setSelected(true);
		button_alwaysOff = (RadioButton) findViewById(R.id.RadioButton_AlwaysOff);
		button_alwaysOff.setSelected(true);
		button_conditionalOff = (RadioButton) findViewById(R.id.RadioButton_ConditionalOff);
		button_conditionalOff.setSelected(true);
	
		// These listeners fire for both the newly checked and the newly cleared button; any change
		// after initialisation reveals the update button.
		button_normal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
        });
	
		button_alwaysOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
        });
	
		button_conditionalOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish)
					update_bt.setVisibility(View.VISIBLE);
			}
        });
	
		relative_normal = (RelativeLayout) findViewById(R.id.RelativeLayout_Normal);
		relative_alwaysOff = (RelativeLayout) findViewById(R.id.RelativeLayout_AlwaysOff);
		relative_conditionalOff = (RelativeLayout) findViewById(R.id.RelativeLayout_ConditionalOff);
	
		update_bt = (Button) findViewById( R.id.update_btn );
		update_bt.setSelected(true);
		update_bt.setVisibility( View.INVISIBLE );
		update_bt.setOnClickListener( new Button.OnClickListener () {

			@Override
			public void onClick(View v) {
				// Saving needs a stored login: with save_admin equal to 1 and a non-empty account,
				// the chosen mode goes into vsd_set and is sent at once; otherwise the user is
				// asked for credentials first. The back-button and onBackPressed save paths repeat
				// the same check.
				if(1 == cd.save_admin){
					if(Admin_data[0] != null && !Admin_data[0].equals("")){
						vsd_set.ledMode = (byte) returned_statusLED;
						new SetVideoSettingsTask().execute(cd.camId);
					}
					else{
						showDialog(Authentication_dialog);
					}
				}
				else{
					showDialog(Authentication_dialog);
				}
			}
		});
	
		Button back_bt = (Button) findViewById( R.id.cancel_videoSettings );
		back_bt.setSelected(true);
		back_bt.setOnClickListener( new Button.OnClickListener () {

			@Override
			public void onClick(View v) {
				// A visible update button means an unsaved selection, so leaving asks whether to
				// save; answering no finishes without sending anything.
				if ( update_bt.getVisibility() == View.VISIBLE ) {
					new AlertDialogiOSLike(SetStatusLED.this)
						.setMessage(R.string.do_you_want_save)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								if(1 == cd.save_admin){
									if(Admin_data[0] != null && !Admin_data[0].equals("")){
										vsd_set.ledMode = (byte) returned_statusLED;
										new SetVideoSettingsTask().execute(cd.camId);
									}
									else{
										showDialog(Authentication_dialog);
									}
								}
								else{
									showDialog(Authentication_dialog);
								}
							}
						})
						.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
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
    }
	
    @Override
	public void onClick(View v) {
		// Each case checks one button and clears the other two directly, and tapping a row or its
		// radio button selects the same mode.
		switch( v.getId() ) {
			case R.id.RelativeLayout_Normal:
			case R.id.RadioButton_Normal:	{
                button_normal.setChecked(true);
                button_alwaysOff.setChecked( false );
                button_conditionalOff.setChecked( false );
                returned_statusLED = 0;

				break;
			}
			
			case R.id.RelativeLayout_AlwaysOff:
			case R.id.RadioButton_AlwaysOff:	{
                button_normal.setChecked(false);
                button_alwaysOff.setChecked( true );
                button_conditionalOff.setChecked( false );
                returned_statusLED = 1;

				break;
			}
			
			case R.id.RelativeLayout_ConditionalOff:
			case R.id.RadioButton_ConditionalOff:	{
				button_normal.setChecked(false);
                button_alwaysOff.setChecked( false );
                button_conditionalOff.setChecked( true );
                returned_statusLED = 2;

				break;
			}
			
			default: break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id other than Authentication_dialog. Because the dialog comes
		// through showDialog, the activity keeps and reuses it, so the text fields may still hold
		// earlier input when it is shown again.
		AlertDialog alertDialog = null;
		switch( id ) {
		case Authentication_dialog:	{
			View textEntryView = LayoutInflater.from( SetStatusLED.this ).inflate(R.layout.authentication_dialog, null);
			
			final EditText userName_et = (EditText) textEntryView.findViewById(R.id.username_edit);
			final EditText password_et = (EditText) textEntryView.findViewById(R.id.password_edit);

			// Not cancelable, so only OK or Cancel closes it.
			alertDialog = new AlertDialogiOSLike(this)
				.setTitle(R.string.authentication)
				.setView(textEntryView)
				.setCancelable(false)
				.setPositiveButton(
						R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The typed values replace the stored credentials before the
								// check, so a retry after a rejected login sends the new pair.
								Admin_data[0] = userName_et.getText().toString();
								Admin_data[1] = password_et.getText().toString();

								if(cd != null){
									// An empty username is refused with a message whose OK button
									// reopens this dialog; the password is sent as typed, even
									// when empty.
									if(Admin_data[0] != null && !Admin_data[0].equals("")){
										vsd_set.ledMode = (byte) returned_statusLED;
										new SetVideoSettingsTask().execute(cd.camId);
									}
									else{
										MsgDialog md = new MsgDialog(SetStatusLED.this, R.string.error, R.string.authnotnull, false, R.string.ok, new DialogInterface.OnClickListener()
										{
										    public void onClick(DialogInterface dialog, int id)
										    {
										        showDialog(Authentication_dialog);
										    }
										});
										md.Show();
									}
								}
								else{
									Log.e(_TAG, "Error - CameraData is NULL");
								}
							}
						})
				.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener(){			
				    // Cancelling only closes the dialog; the selection stays and the update button
				    // remains visible.
				    public void onClick(DialogInterface dialog, int whichButton){
				    }})
				.create();
			break;
		}
		}
		return alertDialog;
	}
	
	public void showSettings()
	{
		// Maps the fetched ledMode back onto the radio buttons; a value outside 0 to 2 checks none
		// of them. The click handlers are attached only here, so no selection can be made before a
		// valid reply has been parsed.
		if(bundle != null && vsd_get != null)
		{
			switch ( vsd_get.ledMode ) {
				case 0: {
					button_normal.setChecked(true);
					break;
				}
					
				case 1: {
					button_alwaysOff.setChecked(true);
					break;
				}
					
				case 2: {
					button_conditionalOff.setChecked(true);
					break;
				}
				
				default: break;
			
			}
			
			button_normal.setOnClickListener(this);
			button_alwaysOff.setOnClickListener(this);
			button_conditionalOff.setOnClickListener(this);
			relative_normal.setOnClickListener(this);
			relative_alwaysOff.setOnClickListener(this);
			relative_conditionalOff.setOnClickListener(this);
		}
	}
	
	@Override
    public void onBackPressed() 
    {
        // Mirrors the back button: with an unsaved selection it asks whether to save, otherwise it
        // closes normally.
        if ( (null != update_bt) && (View.VISIBLE == update_bt.getVisibility()) ) {
        	new AlertDialogiOSLike(SetStatusLED.this)
				.setMessage(R.string.do_you_want_save)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if(1 == cd.save_admin){
							if(Admin_data[0] != null && !Admin_data[0].equals("")){
								vsd_set.ledMode = (byte) returned_statusLED;
								new SetVideoSettingsTask().execute(cd.camId);
							}
							else{
								showDialog(Authentication_dialog);
							}
						}
						else{
							showDialog(Authentication_dialog);
						}
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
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
	
	private class GetVideoSettingsTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Progress dialog shown while waiting. The back key sets cancelled, dismisses it and
		 * finishes the activity, but the request keeps running and onPostExecute then ignores its
		 * result.
		 */
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(SetStatusLED.this);
		boolean cancelled = false;
	
		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside( false );
			dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Only the first back-key event is handled, so holding the key does not repeat
					// it.
					if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					} else {
						return false;
					}
				}
			});
			dialog.show();
		}
	
		@Override
		protected byte[] doInBackground(String... arg0) {
			byte msg[];
			int count;
			DatagramSocket sock = null;
			InetAddress toIp;
			DatagramPacket p;
	
			String camid = arg0[ 0 ];
			
			// Request layout: 4 bytes of magic id and size, then 21 bytes counted by the size
			// field, 25 bytes in all with the end marker at index 24.
			final int msg_header_len = 21;
			try{
				sock = new DatagramSocket();
				// If no reply arrives within 10 seconds, receive throws SocketTimeoutException,
				// caught below as InterruptedIOException, and the task returns null.
				sock.setSoTimeout( 10 * 1000 );
				// camid must give at least nine ASCII bytes; only the first nine are copied into
				// indexes 11 to 19.
				byte camid_array[] = EncodingUtils.getAsciiBytes(camid);

				count = msg_header_len;
				msg = new byte[count + 4];    //plus 4 header bytes (magic id and size)
				msg[0] = (byte) 0xab;
				msg[1] = (byte) 0xcd;
				msg[2] = 0;     //message size high byte
				msg[3] = (byte) (count );    //message size low byte
				msg[4] = 1;
				msg[5] = 11;  //message type
				msg[6] = 1;              //Major version(big endian)
				msg[7] = 1;              //Minor version(big endian)
				msg[8] = (byte) 0x01;    //Revision Number
				msg[9] = (byte) 0x02;    //Platform(Android)
				msg[10] = (byte) 0x0a;    //Variable(MobileId) Type
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];

				msg[20] = (byte) 0x00;     //string terminator
				msg[21] = (byte) 0x03;    // variable id
				msg[22] = (byte) 0x01;    // variable size
				msg[23] = (byte) 0x00;    // value = 0
				msg[24] = (byte) 0xfe;    //end of message

				try {
					// The request goes to the loopback address, so it reaches a process on this
					// device listening on UDP port 6037; only one reply datagram is read.
					toIp = InetAddress.getByName( "127.0.0.1" );
					int port = 6037;
					p = new DatagramPacket(msg, msg.length, toIp, port);
					sock.send(p);

					// The whole 1514-byte buffer is returned whatever the reply length; parseReply
					// relies on the size field, not on the datagram length.
					byte[] buffer = new byte[1514];
					DatagramPacket pkt = new DatagramPacket(buffer, buffer.length);
					sock.receive(pkt);

					// Closing and clearing sock here keeps the finally block from closing it a
					// second time.
					sock.close();
					sock = null;

					return buffer;
				} catch (InterruptedIOException ie){
					Log.i(_TAG, "sock.receive timeout!!!");
				}
				catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
				catch (IOException ie){
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}
			}
			catch (SocketException e){
				Log.e(_TAG, "SocketException = " + e.toString());
			} 
			finally {
				if (sock != null) {
					sock.close();
				}
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(byte[] buf) {
			// Nothing happens if the user backed out or the dialog is already gone.
			if (! cancelled && dialog.isShowing() == true) {
				dialog.dismiss();
				if ( buf == null ) {			
					MsgDialog md = new MsgDialog(SetStatusLED.this, R.string.error, R.string.getsettings_get_video_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener()
					{
					    public void onClick(DialogInterface dialog, int id)
					    {
					        finish();
					    }
					});
					md.Show();
				} else {
					// parseReply returns 0 only when the reply's response code variable is 0.
					int failed_reason = parseReply( buf );
					if ( failed_reason == 0 ) {
						vsd_get = new VideoSettingsData();
						vsd_get.Parse( buf );

						// vsd_set and vsd_get now name the same object, so writing ledMode before
						// a save also changes vsd_get, and every other setting is sent back
						// exactly as it was read.
						vsd_set = vsd_get;

						showSettings();
						is_init_finish = true;
					} else {
						int failed_resid = R.string.getsettings_get_video_settings_failed;
						// Reasons come from the reply's variable 10 or are negative header-check
						// codes. Only 4 changes the text, to the save-failed message; all others
						// keep the fetch-failed text, and every failure finishes the activity
						// after the message.
						switch ( failed_reason ) {
							case 4:
								failed_resid = R.string.setsettings_set_video_settings_failed;
								break;
								
							case 5:
								failed_resid = R.string.getsettings_get_video_settings_failed;
								break;
								
							default: break;
						}
						Log.e(_TAG, "Faield reason = " + failed_reason + ". errId = " + failed_resid);

						MsgDialog md = new MsgDialog(SetStatusLED.this, R.string.error, failed_resid, false, R.string.ok, new DialogInterface.OnClickListener()
						{
						    public void onClick(DialogInterface dialog, int id)
						    {
						        finish();
						    }
						});
						md.Show();
					}
				}
			}
		}
		
		/**
		 * Checks the magic id, format version 1 and reply type 12, returning -1, -2 or -3 on the
		 * first mismatch. Otherwise it walks the variables from index 6, each laid out as id, size
		 * byte and value, and reads the one-byte values of ids 9 (response code), 10 (failure
		 * reason) and 40 (model id). A response code of 0 returns 0 even if a reason was sent;
		 * otherwise the reason is returned, or 1 if none came.
		 */
		int parseReply(byte pkt[]) {
			int failed_reason = 1;
			if ( (pkt[0] != (byte) 0xab) ||
				 (pkt[1] != (byte) 0xcd) ) {

				Log.e(_TAG, String.format( "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1] ) );
				failed_reason = -1;
			} else if ( 1 != pkt[4] ) {

				Log.e(_TAG, String.format( "message format version %d incorrect", pkt[4] ) );
				failed_reason = -2;
			} else if ( 12 != pkt[5] ) {
				Log.e(_TAG, String
						.format( "message type %d isn't GSS_MSG_PLAY_REP(%d)",
								pkt[5], 4 ) );
				failed_reason = -3;
			} else {
				int response_code = 1;
				int pkt_size = 0, modelid = 0;

				// The size is big-endian in bytes 2 and 3, and the loop stops once pos reaches it.
				pkt_size = ((pkt[2] & 0xff) << 8) + (pkt[3] & 0xff);
				int pos = 6;
				while (pos < pkt_size) {
					switch (pkt[pos]) {
					case 1:
						break;

					case 9:
						response_code = pkt[pos + 2];
						break;
	
					case 10:
						failed_reason = pkt[pos + 2];
						break;
	
					case 40:
						modelid = pkt[pos + 2];
						break;
	
					default:
						Log.e(_TAG, String.format( "unknown variable 0x%x", pkt[pos] ) );
						break;
					}
					// Steps past the id, the size byte and the value. For example pkt[6] = 9,
					// pkt[7] = 1, pkt[8] = 0 sets response_code to 0 and moves pos from 6 to 9.
					pos += Utility.toUnsigned( pkt[pos + 1] ) + 2;
				}
				Log.d(_TAG, "Parse done!");
				
				if (0 == response_code) {
					Log.i(_TAG, String.format( "Play success! modelID = %d", modelid ) );
					
					failed_reason = 0;
				} else {
					Log.e(_TAG, String.format( "responseCode = %d, failedReason = %d", response_code, failed_reason ) );
				}
			}
			
			return failed_reason;
		}
	}
    
	private class SetVideoSettingsTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Same handling as the fetch task: back marks the task cancelled and finishes the activity
		 * without waiting for the reply.
		 */
		private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(SetStatusLED.this);
		boolean cancelled = false;
	
		@Override
		protected void onPreExecute() {
			dialog.setCanceledOnTouchOutside( false );
			dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if ( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) ) {
						Log.d( "xxxx", "recvd keycode_back, ignore it!" );
	
						cancelled = true;
						dialog.dismiss();
						finish();
						return true;
					} else {
						return false;
					}
				}
			});
			dialog.show();
		}
	
		@Override
		protected byte[] doInBackground(String... arg0) {
			byte msg[];
			int count;
			DatagramSocket sock = null;
			InetAddress toIp;
			DatagramPacket p;
	
			String camid = arg0[ 0 ];
			
			// The header here counts bytes 0 to 19, so the first variable starts at msg_header_len
			// + 1 = 21, right after the camera id terminator at 20.
			int msg_header_len = 20;
			
			try{
				sock = new DatagramSocket();
				// Twice the fetch timeout; if no reply arrives within 20 seconds the task returns
				// null and the save-failed message is shown.
				sock.setSoTimeout(20 * 1000);

				byte camid_array[] = EncodingUtils.getAsciiBytes(camid);
				// Both credentials are encoded as ASCII; the callers have checked only that the
				// account is non-empty.
				byte adminArray[] = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte pwArray[] = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// header, username and password fields, 20 settings variables and end marker
				count = msg_header_len + adminArray.length + pwArray.length + 69;
				
				// For account "admin" and password "1234", count = 20 + 5 + 4 + 69 = 98 and msg
				// has 102 bytes. The last value then sits at index 100 and the end marker on index
				// 101, the final slot. The size field carries count in one byte, with the high
				// byte written as 0.
				msg = new byte[count + 4];    //plus 4 header bytes (magic id and size)
				msg[0] = (byte) 0xab;
				msg[1] = (byte) 0xcd;
				msg[2] = 0;		//message size high byte
				msg[3] = (byte) (count );		//message size low byte

				msg[4] = 1;
				msg[5] = 13;	//0x0D for VIS_MSG_SETTINGS_REQ
				msg[6] = 1;		//Major version(big endian)
				msg[7] = 1;		//Minor version(big endian)
				msg[8] = (byte) 0x01;		//Revision Number
				msg[9] = (byte) 0x02;		//Platform(Android)

				msg[10] = (byte) 0x0a;	//camera id
				msg[11] = camid_array[0];
				msg[12] = camid_array[1];
				msg[13] = camid_array[2];
				msg[14] = camid_array[3];
				msg[15] = camid_array[4];
				msg[16] = camid_array[5];
				msg[17] = camid_array[6];
				msg[18] = camid_array[7];
				msg[19] = camid_array[8];
				msg[20] = (byte) 0x00;     //string terminator

				// Each credential is written as id, size (length plus its terminating NUL), the
				// ASCII bytes and a 0 byte. After the loop i equals the length, so index + 1 + i
				// is the NUL slot.
				int index = msg_header_len + 1;
				msg[index] = (byte) 14;    // variable id (username)
				index += 1;
				msg[index] = (byte) (adminArray.length + 1);    // add 1 byte NULL
				int i = 0;
				for (i = 0; i < adminArray.length; i++){
					msg[index + 1 + i] = adminArray[i];
				}
				msg[index + 1 + i] = 0;
			
				// Moves past the size byte, then the text and its NUL, so index lands on the next
				// variable id; with "admin" it goes from 22 to 29.
				index += 1;
				index += adminArray.length + 1;
				msg[index] = (byte) 15;    // variable id (password)
				index += 1;
				msg[index] = (byte) (pwArray.length + 1);    // add 1 byte NULL
				for (i = 0; i < pwArray.length; i++){
					msg[index + 1 + i] = pwArray[i];
				}
				msg[index + 1 + i] = 0;
				index += 1;
				index += pwArray.length + 1;
				
				// resolutionX and resolutionY are sent as two bytes: the low 16 bits in big-endian
				// order, taken from toByteArray. For example 1280 gives 0x05, 0x00.
				byte[] resolutionXArray = toByteArray(vsd_set.resolutionX);
				msg[index] = 4;    // variable id
				index += 1;
				msg[index] = 2;    // variable value size
				index += 1;
				msg[index] = resolutionXArray[2];
				msg[index+1] = resolutionXArray[3];
				index += 2;
				
				byte[] resolutionYArray = toByteArray(vsd_set.resolutionY);
				msg[index] = 5;    // variable id
				index += 1;
				msg[index] = 2;    // variable value size
				index += 1;
				msg[index] = resolutionYArray[2];
				msg[index+1] = resolutionYArray[3];
				index += 2;

				// The remaining settings are one-byte values written as id, size 1, value in this
				// fixed order; of these, this activity changes only ledMode (id 24).
				msg[index] = 7;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.frameRate;
				index += 1;
				
				msg[index] = 6;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = (byte)vsd_set.bitrateIndex;
				index += 1;

				msg[index] = 19;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.autoSelect;
				index += 1;

				msg[index] = 22;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.indoorMode;
				index += 1;

				msg[index] = 23;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.lightFrequency;
				index += 1;

				msg[index] = 24;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.ledMode;
				index += 1;

				msg[index] = 25;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.brightness;
				index += 1;

				msg[index] = 36;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.motionSensitivity;
				index += 1;

				msg[index] = 37;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.timeOnVideo;
				index += 1;

				msg[index] = 43;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.remoteMotorControllable;
				index += 1;

				msg[index] = 52;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.preferenceSupported;
				index += 1;

				msg[index] = 53;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.preference;
				index += 1;

				msg[index] = 61;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.imageFlipSupported;
				index += 1;

				msg[index] = 62;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.imageFlip;
				index += 1;

				msg[index] = 63;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.lowLightSensitivitySupported;
				index += 1;

				msg[index] = 64;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.lowLightSensitivity;
				index += 1;

				msg[index] = 65;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.videoColor;
				index += 1;

				msg[index] = 86;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.sharpnessSupported;
				index += 1;

				msg[index] = 87;   // variable id
				index += 1;
				msg[index] = 1;    // variable value size
				index += 1;
				msg[index] = vsd_set.sharpness;
				index += 1;

				// The end marker must fall on the last index of msg, so count has to match exactly
				// what was written above.
				msg[index] = (byte) 0xfe;     //end of message
			
				try {
					toIp = InetAddress.getByName( "127.0.0.1" );
					int port = 6037;
					p = new DatagramPacket(msg, msg.length, toIp, port);
					sock.send(p);

					byte[] buffer = new byte[1514];
					DatagramPacket pkt = new DatagramPacket(buffer, buffer.length);
					sock.receive(pkt);

					sock.close();
					sock = null;

					return buffer;
				} catch (InterruptedIOException ie){
					Log.i(_TAG, "sock.receive timeout!!!");
				}
				catch (UnknownHostException uhe) {					
					Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				}
				catch (IOException ie){		
					Log.e(_TAG, "IOException, ie = " + ie.toString());
				}
			}
			catch( SocketException e ) {
				Log.e(_TAG, "SocketException = " + e.toString());
			} 
			finally {
				if (sock != null) {
					sock.close();
				}
			}

			return null;
		}
	
		@Override
		protected void onPostExecute(byte[] buf) {
			// When the user backed out, the reply is not parsed at all, so even a successful save
			// skips the local store update done in parseReply.
			if (! cancelled) {
				if( buf == null ) {
					if ( dialog.isShowing() == true ) {
						dialog.dismiss();
					}

					MsgDialog md = new MsgDialog(SetStatusLED.this, R.string.error, R.string.setsettings_set_video_settings_failed, false, R.string.ok, new DialogInterface.OnClickListener()
					{
					    public void onClick(DialogInterface dialog, int id)
					    {
					        finish();
					    }
					});
					md.Show();
				} else {
					int failed_reason = parseReply( buf );
					if ( failed_reason == 0 ) {
						if ( dialog.isShowing() == true ) {
							// On success the progress dialog stays up 5 more seconds before the
							// activity finishes; if it is already gone the activity finishes at
							// once.
							Handler handler = new Handler();
							final Runnable r = new Runnable() {
								public void run() {
									dialog.dismiss();
									
									finish();
								}
							};
							handler.postDelayed(r, 5000);
						} else {
							finish();
						}
					} else {				

						if ( dialog.isShowing() == true ) {
							dialog.dismiss();
						}

						int failed_resid = R.string.setsettings_set_video_settings_failed;
						switch ( failed_reason ) {
							case 4:
								failed_resid = R.string.setsettings_set_video_settings_failed;
								break;
								
							case 5:
								failed_resid = R.string.getsettings_get_video_settings_failed;
								break;
	
							case 26: // Login failed
								failed_resid = R.string.usernameerror;
								break;
	
							default: break;
						}
						Log.e(_TAG, "Faield reason = " + failed_reason + ". errId = " + failed_resid);

						// Reason 26 is a rejected login: its message reopens the authentication
						// dialog so the user can retry with new credentials, while every other
						// failure finishes the activity.
						if(failed_reason == 26){
							MsgDialog md = new MsgDialog(SetStatusLED.this, R.string.error, failed_resid, false, R.string.ok, new DialogInterface.OnClickListener()
							{
							    public void onClick(DialogInterface dialog, int id)
							    {
							        showDialog(Authentication_dialog);
							    }
							});
							md.Show();
						}
						else{
							MsgDialog md = new MsgDialog(SetStatusLED.this, R.string.error, failed_resid, false, R.string.ok, new DialogInterface.OnClickListener()
							{
							    public void onClick(DialogInterface dialog, int id)
							    {
							        finish();
							    }
							});
							md.Show();
						}
					}
				}
			}
		}
	
		/**
		 * Same checks and variable walk as the fetch parser, but it expects reply type 14. On
		 * success it also stores the camera record through ZwaveShareData when save_admin is 1,
		 * refreshing cd.path only if that update returns true. It is called from onPostExecute, so
		 * the store update runs on the main thread.
		 */
		int parseReply(byte pkt[]) {
			int failed_reason = 1;
			if ( (pkt[0] != (byte) 0xab) ||
				 (pkt[1] != (byte) 0xcd) ) {
	
				Log.e(_TAG, String.format( "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1] ) );
				failed_reason = -1;
			} else if ( 1 != pkt[4] ) {
	
				Log.e(_TAG, String.format( "message format version %d incorrect", pkt[4] ) );
				failed_reason = -2;
			} else if ( 14 != pkt[5] ) {
	
				Log.e(_TAG, String
						.format( "message type %d isn't GSS_MSG_PLAY_REP(%d)",
								pkt[5], 4 ) );
				failed_reason = -3;
			} else {
				int response_code = 1;
				int pkt_size = 0, modelid = 0;

				pkt_size = ((pkt[2] & 0xff) << 8) + (pkt[3] & 0xff);
				int pos = 6;
				while (pos < pkt_size) {
					switch (pkt[pos]) {
					case 1:
						break;

					case 9:
						response_code = pkt[pos + 2];
						break;
	
					case 10:
						failed_reason = pkt[pos + 2];
						break;
	
					case 40:
						modelid = pkt[pos + 2];
						break;
	
					default:
						Log.e(_TAG, String.format( "unknown variable 0x%x", pkt[pos] ) );
						break;
					}
	
					pos += Utility.toUnsigned( pkt[pos + 1] ) + 2;
				}
				Log.d(_TAG, "Parse done!");
				
				if (0 == response_code) {
					failed_reason = 0;

					// -- update to local db
					if( (1==cd.save_admin) && (shareData.updateCamera2DB(cd.camId, cd)) ) {
						cd.path = getFileStreamPath( cd.camId ).toString();				
					}
					
					Log.i(_TAG, String.format( "Play success! modelID = %d", modelid ) );
				} else {
					Log.e(_TAG, String.format( "responseCode = %d, failedReason = %d", response_code, failed_reason ) );
				}
			}
			
			return failed_reason;
		}
	
		
	    /**
	     * Splits value into four bytes, most significant first, taking the low eight bits and
	     * shifting right by eight at each step; for example 720 (0x2D0) gives 0, 0, 0x02, 0xD0.
	     */
	    public byte[] toByteArray(int value) {  
    		byte[] ba = new byte[4];
    		int temp = value;
	        for(int i= ba.length - 1; i > -1 ;i--) { 
	            ba[i] = new Integer(temp & 0xff).byteValue();  
	            temp = temp >> 8;  
	        }  
	        return ba;  
	    }  
	}
}

package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class LiveVideoActivity extends Activity implements 
							    GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener,
							    View.OnClickListener,
							    NetworkStateReceiver.NetworkStateReceiverListener,
							    SVideoPlayer2.SimpleOnGestureListener
{
	int config_open = 0;
	/**
	 * Dialog id for setting the camera password. The other ids in onCreateDialog (2, 3, 4, 5, 6,
	 * 8, 12) are literal numbers.
	 */
	private final static int set_password_dialog = 1;

	private CustomProgressDialog dialog;

	static DatagramSocket sock_6037 = null;

	boolean end = false;
        
	boolean end_6666 = false;
    
	static AudioTrack audioPlayer = null;
	boolean show_buffer_progress = false;

	CameraData cd;

	private ProgressDialog mCustomProgressDialog;
	ProgressDialog mDialog2;
	private int mProgress;
	private Handler mProgressHandler;
	MsgDialog md;
	
	int percentage;
	
	int use_auto_upgrade, skip_upgrade_version;

	boolean use_http_auto_upgrade = false;
	
	/**
	 * Public and static, so a change affects every later online-status request from any caller.
	 */
	public static int settings_channel_number = 13;

	String new_IPCPW = null;
	String new_IPCPW_confirm = null;

	String[] Admin_data = new String[2];

	Handler mmmHandler = null;
	String defalutPassword;
	
	/**
	 * Returns 0 at once. The packet is built and sent on a new thread, so the caller never learns
	 * whether the send worked. camid must be exactly 9 characters, otherwise only an error is
	 * logged.
	 */
	public static int sendCheckOneCamIDsOnlineStatusRequst(final String camid) {
		new Thread(){
			public void run() {
				int pkt_len = 22;

				if(null==camid || 9!=camid.length())
					Log.e("LiveVideoActivity", "sendCheckOneCamIDsOnlineStatusRequst - camid is either null or len isn't 9");
				else {
					byte[] msg = new byte[pkt_len];
					msg[0] = (byte)0xab;
					msg[1] = (byte)0xcd;
					msg[2] = (byte)0x00;
					// Bytes 2 and 3 hold 18 big-endian, which is pkt_len 22 minus these first four
					// bytes. Keep the two in step if the layout changes.
					msg[3] = (byte)0x12;
					msg[4] = 0x01;
					msg[5] = 0x13; // 0001 0011
					msg[6] = 0x01;
					msg[7] = 0x01;
					// The current static channel is read at send time, and only its low 8 bits go
					// into the packet.
					msg[8] = (byte) settings_channel_number; // change for different channel
					msg[9] = 0x02;
					msg[10] = 0x0a;
					// Copies exactly the first 9 bytes of the default-charset encoding. Characters
					// that encode to more than one byte push later characters out of the packet.
					System.arraycopy(camid.getBytes(), 0, (byte[])msg, 11, 9);
					msg[20] = 0x00;
					msg[21] = (byte) 0xfe;

					try {
						InetAddress local = InetAddress.getByName("127.0.0.1");
						int     port = 6037;
						
						DatagramPacket p = new DatagramPacket(msg, pkt_len, local, port);
			
						try {
							// sock_6037 is static and must already be open. If it is null, the
							// NullPointerException below is caught and the request is only logged
							// as failed.
							sock_6037.send(p);
							if(NewHomeListPage.Debug_only)
								Log.i("LiveVideoActivity", String.format("Get CamID %s online status request sent!", camid));
						}
						catch(IOException ie) {
							Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
						}
						catch(NullPointerException ie) {
							Log.e("LiveVideoActivity", "NullPointerException, ie = " + ie.toString());
						}
					}
					catch(UnknownHostException uhe) {
						Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
					}
				}
			}
		}.start();
		
		return 0;
	}

    /**
     * Parses type-length-value entries that start at offset 6. Each entry is a type byte, an
     * unsigned length byte, then that many value bytes. Returns the value of the last 0xb1 entry,
     * or -1 if there is none or data is shorter than 4 bytes.
     */
    int isMicControl(byte[] data, int msg_type)
    {
        int audio_command = -1;
        if (data == null || data.length < 4)
            return audio_command;
        // Bytes 2 and 3 are read big-endian as the message length, e.g. 0x00, 0x12 gives 18. The
        // loop stops at this length or at the array end, whichever comes first.
        int dataLen = (data[2]<<8)+data[3];
        int limit = Math.min(dataLen, data.length);
        int pos = 6;
        while (pos < limit && pos + 1 < data.length) {
            switch (data[pos]) {
                case (byte)0xb1:
                    if (pos + 2 >= data.length)
                        break;
                    // The value byte is sign-extended, so 0x80 to 0xff arrive as negative command
                    // numbers. Every 0xb1 entry is posted to mmmHandler, which must be non-null by
                    // then.
                    audio_command = (int)data[pos+2];
                    Message msg = mmmHandler.obtainMessage();
                    msg.what = audio_command;
                    msg.sendToTarget();
                    break;
                default:
                    Log.e("LiveVideoActivity", String.format("unknown variable 0x%x",data[pos]));
                    break;
            }

            // Advances past the type byte, the length byte and the value. For example, entry b1 01
            // 05 at pos 6 yields command 5 and moves pos to 9. A short 0xb1 entry only leaves the
            // switch, so pos still advances here.
            pos += 2+Utility.toUnsigned(data[pos+1]);
        }
        return audio_command;
    }

	@Override
	protected Dialog onCreateDialog(int id) {

		if ( dialog != null && dialog.isShowing() )
			dialog.dismiss();

		// Every dialog except 12 resets the buffer flag and drops the shared static AudioTrack
		// reference. Dropping the reference does not stop or release the track itself.
		if(id!=12) {
			show_buffer_progress = false;
			audioPlayer = null;
		}

		// This local shadows the CustomProgressDialog field, so from here on "dialog" means the
		// dialog being built. Only the check above reaches the field.
		Dialog dialog;
        // Activity.showDialog calls this only the first time an id is shown and reuses that dialog
        // afterwards. Titles, timers and field assignments below therefore happen once per id, not
        // on every show.
        switch (id) {
            case set_password_dialog:
         		LayoutInflater factory_pw = LayoutInflater.from(this);
        		final View pwView =	factory_pw.inflate(R.layout.set_password_dialog, null);
        		final EditText ipcam_pw  = (EditText) pwView.findViewById(R.id.set_ipcam_password);
        		final EditText ipcam_pw_confirm = (EditText) pwView.findViewById(R.id.set_ipcam_password_confirm);
             dialog = new AlertDialogiOSLike(this)
            .setView(pwView)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only the first entry is trimmed. The confirmation is compared with its raw
                    // text, so surrounding spaces in the confirmation make the two differ.
                    new_IPCPW = ipcam_pw.getText().toString().trim();
                    new_IPCPW_confirm = ipcam_pw_confirm.getText().toString();

                    if( new_IPCPW.length() == 0 ){
                        MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_video_pw_not_empty, false, R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        showDialog(set_password_dialog);
                                    }
                                });
                        try {
							md.Show();
						} catch (WindowManager.BadTokenException e) {
							Log.i("LiveVideoActivity", "BadTokenException" + e);
						}
                    }else if(new_IPCPW.length() > 18 || new_IPCPW_confirm.length() > 18 )
                    {
                        MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_video_pw_too_long, false, R.string.ok,new DialogInterface.OnClickListener() {
                                                                                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                                                                                    showDialog(set_password_dialog);
                                                                                                                                                }
                                                                                                                                            });
                        try {
							md.Show();
						} catch (WindowManager.BadTokenException e) {
							Log.i("LiveVideoActivity", "BadTokenException" + e);
						}
                    }else if(new_IPCPW.equals(new_IPCPW_confirm) && (!new_IPCPW.equals(defalutPassword)) )  {
                        // send adminlog to camera.
						new SetOtherSettingsAdminlogTask().execute(new String[]{cd.camId});
                    }else{
                        if(new_IPCPW.equals("ipcam") )
                        {
                        }
                        if( new_IPCPW.equals("lorex") )
                        {
                            MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.lorex_please_change_password_to_something_other_tnan, false, R.string.ok,  new DialogInterface.OnClickListener() {
                                                                                                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                                                                                                    showDialog(set_password_dialog);
                                                                                                                                                                }
                                                                                                                                                            });
                            try {
								md.Show();
							} catch (WindowManager.BadTokenException e) {
								Log.i("LiveVideoActivity", "BadTokenException" + e);
							}
                        }else
                        {
                            MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.admin_login_pwConfirm_error, false, R.string.ok,  new DialogInterface.OnClickListener() {
                                                                                                                                public void onClick(DialogInterface dialog, int id) {
                                                                                                                                    showDialog(set_password_dialog);
                                                                                                                                }
                                                                                                                            });
                            try {
								md.Show();
							} catch (WindowManager.BadTokenException e) {
								Log.i("LiveVideoActivity", "BadTokenException" + e);
							}
                        }
                    }
                    InputMethodManager imm;
                    imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ipcam_pw.getWindowToken(),0);
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    // if back without login, close this page
                    finish();
                }
            })
            .create();
            	break;
            case 2:
        		LayoutInflater factory = LayoutInflater.from(this);
        		final View textEntryView =	factory.inflate(R.layout.authentication_dialog, null);
        		final EditText admin_account  = (EditText) textEntryView.findViewById(R.id.username_edit);
        		final EditText admin_pw = (EditText) textEntryView.findViewById(R.id.password_edit);
        		dialog = new AlertDialogiOSLike(this)
                .setTitle(R.string.authentication)
                .setView(textEntryView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	Admin_data[0] = admin_account.getText().toString();
                    	Admin_data[1] = admin_pw.getText().toString();

                        // Only the account name must be non-empty. An empty password is still
                        // sent.
                        if(!Admin_data[0].equals(""))
                    	{
                    		new SetUpgradeTask()
                    			.execute(new String[]{cd.camId});
                                // showDialog(5) has to come first, because creating dialog 5 is
                                // what assigns mCustomProgressDialog, which is used on the next
                                // line. mProgressHandler must already exist.
                                showDialog(5);
                                mProgress = percentage;
                                mCustomProgressDialog.setProgress(0);

                                mProgressHandler.sendEmptyMessage(0);

                        }
                        else
                        {
                            final MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.warning, R.string.authnotnull , false, R.string.ok,  new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            showDialog(2);
                                        }
                                    });
                                    try {
							md.Show();
						} catch (WindowManager.BadTokenException e) {
							Log.i("LiveVideoActivity", "BadTokenException" + e);
						}
                        }

                        InputMethodManager imm;
                        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(admin_account.getWindowToken(),0);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        System.runFinalization();
                        Runtime.getRuntime().gc();
                        System.gc();
                        // if back without login, close this page
                        finish();
                    }
                })
                .create();
            	break;
        case 12:
            LayoutInflater showVideoLocalFactory = LayoutInflater.from(this);
            final View showVideoLocalDialog = showVideoLocalFactory.inflate(R.layout.show_video_local_dialog, null);
            final CheckBox noShowDialog = (CheckBox)showVideoLocalDialog.findViewById(R.id.no_show_dialog);
             
            final TextView mText = (TextView) showVideoLocalDialog.findViewById(R.id.player_1);
            new ImageSpan(this, R.drawable.btn_playback);
            SpannableString mSpannableString;
            mSpannableString = new SpannableString(getResources().getString(R.string.mcamview2_show_video_local_dialog));
            mText.setText(mSpannableString);   
            
            dialog = new AlertDialogiOSLike(this).setView(showVideoLocalDialog).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                      
                     public void onClick(DialogInterface dialog, int whichButton) {
                            // The preference is written only when the box is checked at OK.
                            // Leaving it unchecked changes nothing.
                            if(noShowDialog.isChecked())
                                 AppUtils.noShowDialog(LiveVideoActivity.this);
                     }
             }).setCancelable(false).create();
            break;
        case 5:
	            mCustomProgressDialog = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
	            mCustomProgressDialog.setCancelable(false);
	            mCustomProgressDialog.setTitle(R.string.upgrade_in_progress_please_do_not_close);
	            mCustomProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            // Progress runs from 0 to 100. The dialog cannot be cancelled, so it stays up
	            // until code dismisses it.
	            mCustomProgressDialog.setMax(100);
	        dialog = mCustomProgressDialog;
	        break;
        case 6:
        	mDialog2 = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
			mDialog2.setCancelable(false);
			mDialog2.setMessage(getString(R.string.admin_reboot));
			
			// The handler is created on the thread that builds the dialog, so the Runnable runs
			// there too. Because the dialog is created once, the 45-second close is scheduled only
			// on the first show of id 6.
			final Handler handler = new Handler();
			final Runnable r = new Runnable()
			{
			    public void run() 
			    {
			        mDialog2.dismiss();
			        
			        end_6666 = true;
			        end = true;

			        System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
			        finish();
			    }
			};

			// close the page once the camera has had time to reboot
			handler.postDelayed(r, 45000);			
			dialog = mDialog2;
			break;
        case 3:
			String dialog_title;
			if (use_http_auto_upgrade) {
				// The HTTP list's version is shown after "v.0", e.g. version 5 appears as "v.05".
				// use_auto_upgrade must be a valid index into whichever list is used.
				dialog_title = getResources().getString(R.string.lvideo_for_gen_fm_need_upgrade )
						+ " v.0"
						+ CameraListActivity.auto_upgrade_list_http
								.get(use_auto_upgrade).version + " "
						+ getResources().getString(
								R.string.lvideo_for_gen_upgrade_msg);
				// skip_upgrade_version is set when the dialog is built, not when the user answers,
				// and is not refreshed when the cached dialog is shown again.
				skip_upgrade_version = CameraListActivity.auto_upgrade_list_http
						.get(use_auto_upgrade).version;
			} else {
				dialog_title = getResources().getString(R.string.lvideo_for_gen_fm_need_upgrade )
						+ " v."
						+ CameraListActivity.auto_upgrade_list
								.get(use_auto_upgrade).FW_version
						+ " "
						+ getResources().getString(
								R.string.lvideo_for_gen_upgrade_msg);
				skip_upgrade_version = Integer.valueOf(CameraListActivity.auto_upgrade_list
						.get(use_auto_upgrade).FW_version);
			}

	        TextView customTitle = new TextView(this);
	        customTitle.setText(dialog_title);
	        customTitle.setTextColor(Color.BLACK);
	        customTitle.setTextSize(20);
	        customTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			dialog = new AlertDialogiOSLike(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.firmware_upgrade)
				.setMessage(dialog_title)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// no stored admin account: ask for it first
			    		if(cd.admin_account == null)
			    		{	
			    			showDialog(2);
			    		}
			    		else
			    		{
			    			new SetUpgradeTask()
			    				.execute(new String[]{cd.camId});
			    			showDialog(5);
			    			mProgress = percentage;
					        mCustomProgressDialog.setProgress(0);

					    	mProgressHandler.sendEmptyMessage(0);
			    		}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
		    			//clear upgrade status
		    			end_6666 = false;
		    			end = false;
		    			NewHomeListPage.upgrade_fm_status = false;
					}
				})		
				.create();
			break;
		case 4:
			dialog = new AlertDialogiOSLike(this).setIcon(R.drawable.alert_dialog_icon)
					.setCancelable(false)
					.setTitle(getString(R.string.lvideo_for_gen_config_need_upgrade) + " v." + 
							CameraListActivity.auto_upgrade_list.get(use_auto_upgrade).Config_version + " " + 
							getString(R.string.lvideo_for_gen_upgrade_msg))
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        	// no stored admin account: ask for it first
				    		if(cd.admin_account == null)
				    		{	
				    			showDialog(2);
				    			// config_open is set on both paths, even when the upgrade waits
				    			// for the credentials dialog.
				    			config_open = 1;
				    		}
				    		else
				    		{
				    			new SetUpgradeTask()
				    				.execute(new String[]{cd.camId});
				    			showDialog(5);
				    			mProgress = percentage;
						        mCustomProgressDialog.setProgress(0);

						    	mProgressHandler.sendEmptyMessage(0);
						    	config_open = 1;
				    		}
			        }})
					.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
		    			// Unlike firmware cancel, this leaves end_6666 as it is and clears only
		    			// the shared config-upgrade status.
		    			end = false;
		    			NewHomeListPage.upgrade_config_status = false;
					}
				})
				.create();
			break;				
        case 8:
    		LayoutInflater auth_factory = LayoutInflater.from(this);
    		final View auth_EntryView =	auth_factory.inflate(R.layout.authentication_dialog, null);
    		final EditText auth_admin_account  = (EditText) auth_EntryView.findViewById(R.id.username_edit);
    		final EditText auth_admin_pw = (EditText) auth_EntryView.findViewById(R.id.password_edit);
    		dialog = new AlertDialogiOSLike(this)
            .setTitle(R.string.authentication)
            .setView(auth_EntryView)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	Admin_data[0] = auth_admin_account.getText().toString();
                	Admin_data[1] = auth_admin_pw.getText().toString();
                	// The support-info request is sent only when CameraData exists and an account
                	// name was typed. An empty name shows an error whose OK reopens this dialog.
                	if(cd != null){	
                		if(Admin_data[0] != null && !Admin_data[0].equals(""))
                		{
                			// send support20
                			new GetOtherSettingsSupportinfoTask()
									.execute(new String[]{cd.camId});
                		}else
                		{
                        	MsgDialog md = new MsgDialog(LiveVideoActivity.this, R.string.error, R.string.authnotnull , false, R.string.ok,
                				     new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int id) {
								        	showDialog(8);
								        }
                        			});
                			try {
							md.Show();
						} catch (WindowManager.BadTokenException e) {
							Log.i("LiveVideoActivity", "BadTokenException" + e);
						}
                		}
                	}
                	else
                		Log.e("LiveVideoActivity", "Error - CameraData is NULL");
					InputMethodManager imm;
					imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(auth_admin_account.getWindowToken(),0);                    	
                	
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel here only hides the keyboard and leaves the page open. Cancel on dialogs
                // 1 and 2 finishes the activity.
                public void onClick(DialogInterface dialog, int whichButton) {
					InputMethodManager imm;
					imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(auth_admin_account.getWindowToken(),0);
                }
            })
            .create();    			
            	break;
            default:
                    // Unknown ids give null, so showDialog with such an id shows nothing.
                    dialog = null;
        }
		return dialog;
        
	}

	/**
	 * Converts the given int into a 4-byte big-endian array.
	 */
	public byte[] toByteArray(int number) {
		int temp = number;
		byte[] ba = new byte[4];
		// Fills the array from the last byte back, taking the low 8 bits each time. For example,
		// 0x01020304 gives {1, 2, 3, 4} and -1 gives {0xff, 0xff, 0xff, 0xff}.
		for (int i = ba.length - 1; i > -1; i--) {
			ba[i] = new Integer(temp & 0xff).byteValue();
			temp = temp >> 8;
		}
		return ba;
	}
	
}

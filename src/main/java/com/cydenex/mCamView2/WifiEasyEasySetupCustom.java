/*
 * Runs a paged Wi-Fi setup that adds a camera. The phone's SSID, the last byte of its address and
 * a typed password are packed into a QR code for the camera to scan, and a TCPThread listens for
 * the camera's reply. Seven inflated pages sit in a ViewPager, buttons move between them by index,
 * and onPageSelected updates the title. A reply whose ID matches the random check character
 * reaches got_camera_password, which opens the naming dialog; that dialog stores the new
 * CameraData in the shared list and starts a background poll that reports back through a replaced
 * mHandler.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.QRCodePackage;
import com.cydenex.utility.TCPThread;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own pager listener. Page indices 0 to 6 follow the order the views are added in
 * onCreate: key-in, WPS, scan, QR code, connecting, unconnected and help.
 */
public class WifiEasyEasySetupCustom extends Activity implements ViewPager.OnPageChangeListener {

	static final String _TAG = "WifiEasyEasySetupCustom";
	private static final int wifi_set_dialog = 0;
	private static final int wifi_set_camera_name_dialog = 1;

	/**
	 * Holds the check character chosen each time a QR code is built; a reply whose ID differs from
	 * it is ignored.
	 */
	char[] random_char;
	/**
	 * wifi_addr is always two uppercase hex digits of ip_addr. SSID_wifi is the SSID with quotes
	 * stripped and stays null when ip_addr is 0. first_char is the payload's first character,
	 * which is handed to TCPThread.
	 */
	String wifi_addr,SSID_wifi,first_char;
	/**
	 * Stays -1 until get_wifi_ssid runs; a value of 0 there means no address, and onCreate treats
	 * that as not connected.
	 */
	int ip_addr = -1;
	CameraData cd;
	Bundle bundle;
	Message msg;
	Handler mHandler, handler;
	Button back_btn;
	Intent intent;
	CustomProgressDialog custom_dialog;
	/**
	 * Static references to the running instance, assigned in onCreate so other screens can reach
	 * it.
	 */
	public static Activity WifiEasyEasySetupCustom_2;
	public static Activity wifi_page;
	View v1, v2, v3, v4, v5, v6, v7;
	View view1, view2, view3, view4, view5, view6, view7;
	List<View> viewList;
	TextView keyin_title, SSID;
	/**
	 * Set to 1 by the Home extra; it makes got_camera_password insert into the DB before naming,
	 * and makes the cancel button delete that row again.
	 */
	int from_home = 0;
	ViewPagerListen mViewPager;
	int selectModel;
	TCPThread tcpThread;
	QRCodePackage qrCodePackage;
	ZwaveShareData shareData = ZwaveShareData.instance();
	/**
	 * Volatile because the polling thread reads it in its loop condition while UI-thread callbacks
	 * clear it to stop polling.
	 */
	volatile boolean alwayCheckCameraStatus = true;
	/**
	 * Counts the remaining polling rounds, about one second each; it is reset to 20 whenever an
	 * add attempt is abandoned.
	 */
	int checkCameraCount = 20;
	/**
	 * Becomes true once the QR step is answered, refused or left, so the pending 100-second
	 * timeout does nothing when it fires.
	 */
	boolean add_cam_show = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_easy_setup_custom);

		ControlProcess.getInstance().addActivity(this);
		if(!SplashScreen.disable_chash_handle)
		{
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(WifiEasyEasySetupCustom.this));
		}
		WifiEasyEasySetupCustom_2 = this;
		intent = getIntent();
		bundle = intent.getExtras();
		// The extras are optional; without them cd stays null and from_home and selectModel stay
		// 0.
		if (bundle != null) {
			cd = (CameraData) bundle.getSerializable("CameraData");
			from_home = bundle.getInt("Home");
			selectModel = bundle.getInt("Model");
		}

		wifi_page = this;
		NewHomeListPage.skip_check_network = true;
		custom_dialog = custom_dialog.createDialog(this);
		LayoutInflater inflater = getLayoutInflater();
	   	LayoutInflater mInflater = LayoutInflater.from(this);
	   	v1 = mInflater.inflate(R.layout.wifi_set_keyin, null);
	   	v2 = mInflater.inflate(R.layout.wifi_set_wps, null);
	   	v3 = mInflater.inflate(R.layout.wifi_set_scan, null);
	   	v4 = mInflater.inflate(R.layout.wifi_set_qrcode, null);
	   	v5 = mInflater.inflate(R.layout.wifi_set_connecting, null);
	   	v6 = mInflater.inflate(R.layout.wifi_set_unconnect, null);
	   	v7 = mInflater.inflate(R.layout.wifi_set_help, null);

	   	// The list order fixes the page indices that every setCurrentItem call and onPageSelected
	   	// rely on.
	   	viewList = new ArrayList<View>();
	   	viewList.add(v1);
	   	viewList.add(v2);
	   	viewList.add(v3);
	   	viewList.add(v4);
	   	viewList.add(v5);
	   	viewList.add(v6);
	   	viewList.add(v7);

	   	view1 = viewList.get(0);
	   	view2 = viewList.get(1);
	   	view3 = viewList.get(2);
	   	view4 = viewList.get(3);
	   	view5 = viewList.get(4);
	   	view6 = viewList.get(5);
	   	view7 = viewList.get(6);

	   	mViewPager = (ViewPagerListen) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(new ScreenPagerAdapter(viewList));
        mViewPager.setCurrentItem(0);
        mViewPager.setScrollble(false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        get_wifi_ssid();
		// With no Wi-Fi address the activity cannot build a QR code, so the error dialog's OK
		// button finishes it.
		if(SSID_wifi == null || ip_addr == 0) {

			MsgDialog md=new MsgDialog(WifiEasyEasySetupCustom.this, R.string.error, R.string.device_need_to_connect_wifi, false, R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					WifiEasyEasySetupCustom.this.finish();
				}
			});
			md.Show();
		}

		keyin_title = (TextView)findViewById(R.id.keyin_title);
		back_btn = (Button)findViewById(R.id.Btn_back);
		back_btn.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Page 6 is help, reached from pages 3 and 4, and back always returns it to page
				// 3. Other pages step back one index, and page 0 closes the screen.
				if(mViewPager.getCurrentItem() != 0) {
					// Leaving the QR page stops the listener, cancels the timeout and marks the
					// step as handled, so no late reply or timeout acts afterwards.
					if (mViewPager.getCurrentItem() == 3) {
						Log.e("william", "關閉qrocde...");
						WifiEasyEasySetupCustom.this.closeListenTCPThread();
						handler.removeCallbacksAndMessages(null);
						add_cam_show = true;
					}
					if (mViewPager.getCurrentItem() == 6) {
						mViewPager.setCurrentItem(3);
					} else {
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
					}
				}
				else
				{
					finish();
				}

			}
		});
		SSID = (TextView)view1.findViewById(R.id.SSID);
		final EditText wifi_pw = (EditText)view1.findViewById(R.id.password_edit);
		final CheckBox show_pw = (CheckBox)view1.findViewById(R.id.show_pw_checkBox);
		SSID.setText(SSID_wifi);

		// Created on the UI thread, so TCPThread's messages are handled there. This is the handler
		// passed to TCPThread; the naming dialog later replaces the field with another one.
		mHandler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		        switch(msg.what) {
		            // Message 155 carries a QRCodePackage under the key "qrCodeRead". A reply is
		            // accepted only if its ID equals the current check character, and then the
		            // listener is closed before the naming step.
		            case 155:
		            	qrCodePackage = (QRCodePackage) msg.getData().getSerializable("qrCodeRead");
		            	String qrCodeID = qrCodePackage.getQrCodeID();
		            	Log.e("william", "qrCodeID = " + qrCodeID);
		            	if(qrCodeID.equals(String.format("%c",random_char[0])))
						{
		            		Log.e(_TAG, "get qr code string = " + qrCodePackage.getCamID());
		            		Log.e("william", "get qr code string = " + qrCodePackage.getCamID());
							closeListenTCPThread();
							got_camera_password(qrCodePackage);
						}
		                break;
		        }
		        super.handleMessage(msg);
		    }
		};
		// A checked box removes the transformation so the password shows as plain text; an
		// unchecked box masks it again.
		show_pw.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if (((CheckBox)v).isChecked()) {
					if (wifi_pw.getText().toString() != null) {
						wifi_pw.setTransformationMethod(null);
					}
				} else {
					if (wifi_pw.getText().toString() != null) {
						wifi_pw.setTransformationMethod(new PasswordTransformationMethod());
					}
				}
			}
		});

		Button keyin_cancel = (Button)view1.findViewById(R.id.keyin_cancel);
		keyin_cancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Button keyin_submit = (Button)view1.findViewById(R.id.keyin_submit);
		keyin_submit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				wifi_pw.clearFocus();
				mViewPager.setCurrentItem(1);
			}
		});
		Button wps_continue = (Button)view2.findViewById(R.id.wps_continue);
		wps_continue.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(2);
			}
		});
		Button scan_continue = (Button)view3.findViewById(R.id.scan_continue);
		scan_continue.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v) {
				add_cam_show = false;
				mViewPager.setCurrentItem(3);
				// nextInt(93) gives 0 to 92, so the value lies in 33 to 125. For example, 2
				// becomes 35, which is '#', one printable ASCII character.
				int random_number = new Random().nextInt(93) + 33;
				random_number = random_number % 127;
				if (random_number < 33) {
					random_number = random_number + 33;
				}
				random_char = Character.toChars(random_number);

				// Indexing [0] and [1] relies on wifi_addr always having two characters, which
				// get_wifi_ssid guarantees by zero-padding.
				char[] wifi_addr_char = wifi_addr.toCharArray();
				Log.i(_TAG, String.format("random_char[0] = %c", random_char[0]));
				String wifi_pw_value = wifi_pw.getText().toString();
				String ssid_and_pw;
				// QR payload: check char, last IP octet in hex, SSID, separator, password
				ssid_and_pw = String.format("%c%c%c%s&!^~%s", random_char[0], wifi_addr_char[0], wifi_addr_char[1], SSID_wifi,wifi_pw_value);
				// With check char '#', wifi_addr "C8", SSID "Home" and password "abc", the payload
				// is "#C8Home&!^~abc" and first_char is "#".
				first_char = ssid_and_pw.substring(0,1);
				encode(ssid_and_pw);
				// After 100000 ms (100 s) with no handled reply, this stops listening and shows
				// page 5. Any path that sets add_cam_show true first makes the timeout a no-op.
				handler = new Handler();
				handler.postDelayed(new Runnable(){
				public void run() {
					if(add_cam_show==false) {
						closeListenTCPThread();
						mViewPager.setCurrentItem(5);
						add_cam_show = true;
					}
				}}, 100000);
				// TCPThread receives the current mHandler object, so the later reassignment of the
				// field does not change where its replies go.
				tcpThread = new TCPThread(mHandler, first_char);
				tcpThread.start();
	        }
		});
		// Refusing the scan stops listening, cancels the timeout and returns to the WPS page;
		// pressing scan_continue again builds a new check char and QR code.
		Button qrcode_no = (Button)view4.findViewById(R.id.qrcode_no);
		qrcode_no.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				add_cam_show = true;
				closeListenTCPThread();
				handler.removeCallbacksAndMessages(null);
				mViewPager.setCurrentItem(1);
			}
		});
		// Only moves to the connecting page; the listener and timeout keep running, so a reply
		// there still opens the naming dialog.
		Button qrcode_yes = (Button)view4.findViewById(R.id.qrcode_yes);
		qrcode_yes.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(4);
			}
		});
		TextView qrcode_help = (TextView)view4.findViewById(R.id.qrcode_help);
		qrcode_help.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(6);
			}
		});
		TextView connecting_help = (TextView)view5.findViewById(R.id.connecting_help);
		connecting_help.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				mViewPager.setCurrentItem(6);
			}
		});

		// Ends the screen with result code 666 and the launching intent so the caller can react.
		TextView try_again = (TextView)view6.findViewById(R.id.try_again);
		try_again.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				int tryAgain=666;
				setResult(tryAgain, intent);
				finish();
			}
		});
		ImageView help_scanning = (ImageView)view7.findViewById(R.id.help_scanning);
		ImageView help_connecting = (ImageView)view7.findViewById(R.id.help_connecting);
		animStart(help_scanning, R.anim.anim_help_scanning);
		animStart(help_connecting, R.anim.anim_help_connecting);

		ImageView connecting_waiting = (ImageView)view5.findViewById(R.id.connecting_waiting);
		animStart(connecting_waiting, R.anim.anim_connecting_waiting);

		ImageView wps_img = (ImageView)view2.findViewById(R.id.wps_img);
		ImageView scan_img = (ImageView)view3.findViewById(R.id.scan_img);
		ImageView connecting_img = (ImageView)view5.findViewById(R.id.connecting_img);
		ImageView unconnect_img = (ImageView)view6.findViewById(R.id.unconnect_img);
		// Only 151 and 201 change the pictures and start a WPS animation; any other model keeps
		// the layout's default images.
		switch (selectModel) {

			case 151:
				animStart(wps_img, R.anim.anim_wps_731);
				scan_img.setImageResource(R.drawable.new_add_scan_731);
				connecting_img.setImageResource(R.drawable.new_add_connecting_731);
				unconnect_img.setImageResource(R.drawable.new_add_unconnect_731);
				break;

			case 201:
				animStart(wps_img, R.anim.anim_wps_722);
				scan_img.setImageResource(R.drawable.new_add_scan_722);
				connecting_img.setImageResource(R.drawable.new_add_connecting_722);
				unconnect_img.setImageResource(R.drawable.new_add_unconnect_722);
				break;
		}
	}

	/**
	 * Shows why the typed camera name was refused; OK opens the name dialog again.
	 */
	private void refuseCameraName(int message) {
		// The name dialog is a managed dialog, so showDialog reopens the same instance and the
		// text the user typed is still there.
		AlertDialogiOSLike ab = new AlertDialogiOSLike(WifiEasyEasySetupCustom.this);
		ab.setTitle(message);
		ab.setCancelable(false);
		ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				showDialog(wifi_set_camera_name_dialog);
			}
		}).show();
	}

	/**
	 * Does nothing when no listener was started. An IOException is only printed, and the tcpThread
	 * reference is kept.
	 */
	protected void closeListenTCPThread() {
		if(tcpThread != null) {
			try {
				tcpThread.closeListening();
				Log.e("william", "tcpThread closeListening");
				} catch (IOException e) {
				e.printStackTrace();
				}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds each id only once and reuses it, so the ID and password shown are read
		// from qrCodePackage at first display. That package must already be set by the 155
		// handler.
		Dialog dialog = null;
		switch(id)
		{
			case wifi_set_dialog:
				break;

			case wifi_set_camera_name_dialog:
			{
				if (NewHomeListPage.Debug_only)
				{}
				LayoutInflater factory = LayoutInflater.from(this);
				final View view = factory.inflate(R.layout.wifi_info_add_camera_dialog, null);
				final EditText camera_name = (EditText) view.findViewById(R.id.camera_name_edit);
				TextView cam_id = (TextView)view.findViewById(R.id.id_txt);
				final TextView cam_pw = (TextView)view.findViewById(R.id.pw_txt);

				if (1 == from_home)
				{}

				final String camID = qrCodePackage.getCamID();
				String camPW = qrCodePackage.getCamPassword();
				cam_id.setText(camID);
				cam_pw.setText(camPW);
				if (NewHomeListPage.Debug_only)
				{
					Log.i(_TAG, String.format("camID = %s, camPW = %s , camlen = %d", camID, camPW, camPW.length() ));
				}
				dialog = new AlertDialogiOSLike(this).setTitle(R.string.camera_found).setView(view).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						String cam_name = camera_name.getText().toString();
						// Whitespace-only names count as empty and lead to the "cannot be null"
						// refusal.
						if(camera_name.getText().length() > 0 && camera_name.getText().toString().trim().length() != 0)
						{
							int size;
							// The limit is 20 characters, so a 21-character name is refused and
							// the dialog reopens.
							if(camera_name.getText().length() > 20)
							{
								refuseCameraName(R.string.cameraNameExceedsMaxLength);
							}
							else
							{
								// Both branches read the same shared list, so the duplicate check
								// is the same whatever from_home is.
								ArrayList<CameraData> camList = shareData.camDataArrayList;

								if (1 == from_home)
								{
									size = shareData.camDataArrayList.size();
								}
								else
								{
									size = camList.size();
								}

								for (int i = 0; i < size; i++)
								{
									CameraData cameraData;
									if (1 == from_home)
									{
										cameraData = shareData.camDataArrayList.get(i);
									}
									else
									{
										cameraData = camList.get(i);
									}

									// Names are compared without case, so "door" is refused when
									// "Door" already exists, and the method returns before
									// anything is added.
									if(camera_name.getText().toString().equalsIgnoreCase(cameraData.name))
									{
										refuseCameraName(R.string.camera_name_can_not_be_the_same);
										return;
									}
								}

									// Builds the new camera from the dialog. The password comes
									// from the text view filled from the QR reply, and the
									// function bits come from the reply itself.
									cd = new CameraData();
									String pw = cam_pw.getText().toString();
									cd.name = cam_name;
									cd.camId = camID;
									cd.password = pw;
									cd.save_admin = 1;
									cd.streamingType = 0;
									cd.updateIcon = 1;
									cd.function_bits = qrCodePackage.getFunctionBit();


									// Each camera gets a directory named after its ID in the app's
									// files area, and its path is stored on the record.
									File dir = getFileStreamPath(cd.camId);
									cd.path = dir.toString();
									dir.mkdir();

									if (cd != null)
									{
										cd.homeId = cd.camId;
										cd.streamingType = 0;
										cd.updateIcon = 1;
										cd.is_use_gallery = 0;

										// The camera joins the shared list before it is confirmed
										// online; every failure path below removes it again and
										// deletes its DB row.
										shareData.camDataArrayList.add(cd);


	                                    try {
	                                        // Cancelling the progress dialog aborts the add:
	                                        // polling stops, the camera is removed from the DB and
	                                        // the list, and the screen closes.
	                                        if (custom_dialog != null && !custom_dialog.isShowing()) {
	                                            custom_dialog.show();

	                                            custom_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                                                @Override
	                                                public void onCancel(DialogInterface dialog)
	                                                {
	                                                    if (custom_dialog.isShowing()) {
														custom_dialog.dismiss();
													}
													alwayCheckCameraStatus = false;
													checkCameraCount = 20;
													shareData.deleteCameraFromDB(cd.camId);
													synchronized (shareData.camDataArrayList) {
														shareData.camDataArrayList.remove(cd);
													}
													Log.i(_TAG, "dialog is showing and control add failed!");
													finish();
	                                                }
	                                            });
	                                        }
	                                    }
	                                    catch (NullPointerException e) {
	                                        Log.i(_TAG, e.toString());
	                                    } catch (IllegalArgumentException e) {
	                                        Log.i(_TAG, e.toString());
	                                    } catch (android.view.WindowManager.BadTokenException e) {
	                                        Log.i(_TAG, e.toString());
	                                    }
									}


	                            	// Replaces the field with a handler for the polling results: 0
	                            	// means success, 1 means a problem once retries run out, and 2
	                            	// means offline once retries run out.
	                            	msg = new Message();
	                            	mHandler = new Handler() {
										@Override
	                        		    public void handleMessage(Message msg) {
	                        		        switch (msg.what) {
	                                        // On success, polling stops and the camera, possibly
	                                        // replaced by the list's entry, is returned to the
	                                        // caller as RESULT_OK.
	                                        case 0:
	                                            try {
	                                                if (custom_dialog != null && custom_dialog.isShowing())
	                                                {
	                                                    custom_dialog.dismiss();
	                                                }
	                                            }
	                                            catch (NullPointerException e) {
	                                                Log.i(_TAG, e.toString());
	                                            } catch(IllegalArgumentException e) {
                                                    Log.i(_TAG,e.toString());
												} catch(WindowManager.BadTokenException e) {
                                                    Log.i(_TAG,e.toString());
												}
												alwayCheckCameraStatus = false;
												if (bundle == null) bundle = new Bundle();
												bundle.putSerializable("CameraData", cd);
												intent.putExtras(bundle);
												setResult(RESULT_OK, intent);
												finish();
	                                            break;

	                        		            // The cleanup runs only while the progress dialog is
	                        		            // still showing, so a result that arrives after the
	                        		            // user cancelled does nothing here.
	                        		            case 1:
	                        		            	try {
	                            						if(custom_dialog!=null && custom_dialog.isShowing())
	                            						{
	                            							custom_dialog.dismiss();

															alwayCheckCameraStatus = false;
															checkCameraCount = 20;
															shareData.deleteCameraFromDB(cd.camId);
															synchronized (shareData.camDataArrayList) {
																shareData.camDataArrayList.remove(cd);
															}

	                            							AlertDialogiOSLike ab = new AlertDialogiOSLike(WifiEasyEasySetupCustom.this);
	                            							ab.setTitle(R.string.this_control_have_problem);
	                            						    ab.setCancelable(false);
	                            						    ab.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener()
	                            							{
	                            								public void onClick(DialogInterface dialog, int id)
	                            								{
	                            									finish();
	                            								}
	                            							}).show();
	                            						}
	                            					} catch (NullPointerException e) {
	                            						Log.i(_TAG, e.toString());
	                            					} catch (IllegalArgumentException e) {
	                    								Log.i(_TAG,e.toString());
	                    							} catch (android.view.WindowManager.BadTokenException e) {
	                    								Log.i(_TAG,e.toString());
	                    							}
	                                                break;
	                        		            // Same cleanup as case 1, but it shows an offline
	                        		            // message and does not finish the screen.
	                        		            case 2:
	                                                try {
	                                                    if (custom_dialog != null&&custom_dialog.isShowing())
	                                                    {
	                                                        custom_dialog.dismiss();
	                                                        alwayCheckCameraStatus = false;
	                                                        checkCameraCount = 20;
	                                                        shareData.deleteCameraFromDB(cd.camId);
	                                                        synchronized (shareData.camDataArrayList) {
	                                                            shareData.camDataArrayList.remove(cd);
	                                                        }

	                                                        MsgDialog md = new MsgDialog(WifiEasyEasySetupCustom.this, R.string.lvideo_camera_offline);
	                                                        md.Show();
	                                                    }

	                                                } catch (NullPointerException e) {
	                                                    Log.i(_TAG, e.toString());
	                                                } catch (IllegalArgumentException e) {
	                                                    Log.i(_TAG, e.toString());
	                                                } catch (android.view.WindowManager.BadTokenException e) {
	                                                    Log.i(_TAG, e.toString());
	                                                }
	                                                break;
	                        		        }
	                        		        super.handleMessage(msg);
	                        		    }
	                        		};

	                        		// Poll the camera's online state until it reports in or the retries run out
	                        		new Thread(new Runnable() {
	                                    @Override
	                                    public void run() {
	                                        // Runs until a handler callback clears the flag. Each
	                                        // round scans the shared list for this camera's ID
	                                        // under its lock, then sleeps one second and requests
	                                        // its online status.
	                                        while (alwayCheckCameraStatus) {
	                                            try {
	                                                if (checkCameraCount > 0) {
	                                                    Log.i(_TAG, "always check camera status");
	                                                    synchronized (shareData.camDataArrayList) {
	                                                    for (int p = 0; p < shareData.camDataArrayList.size(); p++) {
	                                                        if (shareData.camDataArrayList.get(p).camId.equals(cd.camId)) {
	                                                            Log.i(_TAG, String.format("model id = %d, cd.function_bits[1]= %d", cd.model_id, cd.function_bits[1]));
	                                                            // Success is decided by bit value 8 in
	                                                            // function_bits[1]. cd is then pointed at the list's
	                                                            // entry for that ID, so the caller gets the shared
	                                                            // object.
	                                                            if ((cd.function_bits[1] & 8) == 8) {
	                                                                cd = new CameraData();
	                                                                cd = shareData.camDataArrayList.get(p);
	                                                                Log.i(_TAG, String.format("cd model id = %d", cd.model_id));
	                                                                msg = mHandler.obtainMessage();
	                                                                msg.what = 0;
	                                                                msg.sendToTarget();
	                                                            }
	                                                            break;
	                                                        }
	                                                    }
	                                                    }
	                                                    Thread.sleep(1000);
	                                                    NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
	                                                    // After 20 rounds the count reaches 0, about 20
	                                                    // seconds in, and the else branch reports failure.
	                                                    checkCameraCount--;
	                                                } else {
	                                                    // The failure message depends on whether
	                                                    // function_bits[1] has any bit set: 1 when it does,
	                                                    // and 2 when it does not.
	                                                    if ((cd.function_bits[1] > 0)) {
	                                                        msg = mHandler.obtainMessage();
	                                                        msg.what = 1;
	                                                        msg.sendToTarget();
	                                                    } else {
	                                                        msg = mHandler.obtainMessage();
	                                                        msg.what = 2;
	                                                        msg.sendToTarget();
	                                                    }

	                                                }
	                                            } catch (InterruptedException e) {
	                                                e.printStackTrace();
	                                            }
	                                        }
	                                    }
	                                }).start();

	                        		// Stops the QR timeout so it cannot jump to page 5 while the
	                        		// camera is being confirmed.
	                        		handler.removeCallbacksAndMessages(null);
							}
						}
						else
						{
							refuseCameraName(R.string.cameraName_cannot_be_null);
						}
				    }
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling hides the keyboard, cancels the timeout and, when from_home
						// is 1, removes the camera that got_camera_password already added to the
						// DB and the list.
						InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(camera_name.getWindowToken(), 0);
                        handler.removeCallbacksAndMessages(null);
                        Log.i(_TAG,"Thread listen on 6038 ended!");
						checkCameraCount = 20;
						if (1 == from_home)
						{
							shareData.deleteCameraFromDB(cd.camId);
							shareData.camDataArrayList.remove(cd);
						}
						WifiEasyEasySetupCustom.this.finish();
				    }
				}).create();
			}
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This local variable shadows the cd field, so only the result intent is affected here.
		CameraData cd = null;

		switch(requestCode) {
		case 0:
			if(requestCode == 0)
			{
				if (data != null) {
					// When the returned extras hold a CameraData, an online-status request is sent
					// for it, camColor is set to 1, and the camera is passed on to this screen's
					// caller as RESULT_OK.
					cd = (CameraData) data.getExtras().getSerializable("CameraData");
					NewHomeListPage.sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
					cd.camColor = 1;
					bundle = new Bundle();
					bundle.putSerializable("CameraData", cd);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.e("william", "onPageSelected = " + position);
		// Only updates the shared title and the back button for the new page; the page views
		// themselves are never changed here.
		switch (position) {
         case 0:
        	 keyin_title.setText(getResources().getString(R.string.new_add_cam_wifi_title));
        	 back_btn.setVisibility(View.VISIBLE);
             break;
         case 1:
        	 keyin_title.setText(getResources().getString(R.string.wps_button));
        	 back_btn.setVisibility(View.VISIBLE);
             break;
         case 2:
        	 keyin_title.setText(getResources().getString(R.string.new_add_wifi_scan_title));
        	 back_btn.setVisibility(View.VISIBLE);
             break;
         case 3:
        	 keyin_title.setText(getResources().getString(R.string.new_add_wifi_qrcode_title));
        	 back_btn.setVisibility(View.VISIBLE);
             break;
         case 4:
        	 keyin_title.setText(getResources().getString(R.string.new_add_wifi_connecting_title));
        	 back_btn.setVisibility(View.VISIBLE);
             break;
         case 5:
        	 keyin_title.setText(getResources().getString(R.string.new_add_wifi_unconnect_title));
        	 // The back button is hidden on the unconnected page, whose only action is try_again.
        	 back_btn.setVisibility(View.GONE);

             break;
         case 6:
        	 keyin_title.setText(getResources().getString(R.string.new_add_wifi_help_title));
        	 back_btn.setVisibility(View.VISIBLE);
             break;
		}

	}

	public void get_wifi_ssid() {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			WifiConfiguration config;
			Method[] methods;

		    methods = wifiManager.getClass().getDeclaredMethods();
		    for (Method m: methods){
		        if(m.getName().equals("getWifiApConfiguration"))
		        {
		        	try {
		        		config = (WifiConfiguration) m.invoke(wifiManager);
		        		Log.i(_TAG, "get ssid = " + config.SSID);
		        	} catch (IllegalArgumentException e) {
		        		e.printStackTrace();
		        		} catch (IllegalAccessException e) {
		        		e.printStackTrace();
		        		} catch (InvocationTargetException e) {
		        		e.printStackTrace();
		        	}
		        }
		    }

			// Takes the highest byte of the int from getIpAddress. For example, 200 becomes "C8"
			// and 10 becomes "0A", so wifi_addr always has two digits.
			int wifi_ip = wifiInfo.getIpAddress();
			ip_addr = ((wifi_ip >> 24) & 0xff);
			if(ip_addr>=16){
				wifi_addr = Integer.toHexString(ip_addr).toUpperCase();
			} else {
				wifi_addr = "0"+Integer.toHexString(ip_addr).toUpperCase();
			}
			// The SSID is read only when an address exists; otherwise SSID_wifi stays as it was,
			// which is null on first call.
			if(ip_addr != 0){
				SSID_wifi = wifiInfo.getSSID().replace("\"", "");
			}
			// SSID is null on the call from onCreate, so the label is updated only when the view
			// already exists.
			if(SSID != null){
				SSID.setText(SSID_wifi);
			}


	}

	private void encode(String text) {
		BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;

		int width0=500;
		int height0=500;

		QRCodeWriter writer = new QRCodeWriter();
		try {
			EnumMap<EncodeHintType, Object> hint = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Encodes the payload as a 500 by 500 QR matrix using UTF-8, so the SSID and password
			// may hold non-ASCII characters.
			BitMatrix bitMatrix = writer.encode(text,
					barcodeFormat,
					width0,
					height0,hint);
			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					// Set modules become opaque black and the rest opaque white, stored in
					// row-major order for setPixels.
					pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000
                    : 0xFFFFFFFF;
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, height,
        Bitmap.Config.ARGB_8888);

			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			// Shows the code on the QR page. On a WriterException the image is left unchanged.
			ImageView imageview = (ImageView)view4.findViewById(R.id.QRImage);
			imageview.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	public void got_camera_password(QRCodePackage qrCode) {
		// Marks the QR step as answered so the 100-second timeout does nothing.
		add_cam_show = true;
		if (1 == from_home)
		{
			cd = new CameraData();
			cd.camId = qrCode.getCamID();

			// When launched from home, the camera is added to the DB with only its ID before
			// naming. If addCamera2DB returns false, the screen ends with result code 881 and that
			// camera in the extras.
			if (shareData.addCamera2DB(this, cd))
			{
				showDialog(wifi_set_camera_name_dialog);
			}
			else{
				int camSame=881;
				bundle = new Bundle();
				intent = new Intent();
				bundle.putSerializable("CameraData", cd);
				intent.putExtras(bundle);
				setResult(camSame, intent);
				finish();
				Log.e("william", "有了有了 不要再加了~!!");
			}
		}
		else
		{
			// When not launched from home, nothing is stored until the name is accepted in the
			// dialog.
			showDialog(wifi_set_camera_name_dialog);
		}

	}

	@Override
	protected void onPause() {
		Log.e(_TAG, "onPause");

		super.onPause();
	}

	@Override
    public void onBackPressed() {
        // Hardware back follows the same page logic as the on-screen back button.
        back_btn.performClick();
    }

	/**
	 * rId must name an animation-list drawable, because the cast to AnimationDrawable fails for
	 * any other resource.
	 */
	public void animStart(ImageView img,int rId){
		img.setImageResource(rId);
		AnimationDrawable animation = (AnimationDrawable) img.getDrawable();
		animation.start();
	}

}

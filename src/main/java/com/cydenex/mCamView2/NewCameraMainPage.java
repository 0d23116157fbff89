package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.OtherSettingsscheduleingData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewCameraMainPage extends Activity implements
		NetworkStateReceiver.NetworkStateReceiverListener {
	private static final String UTF8 = "UTF-8";
	private static final String _TAG = "mCamView-NewHomeMainPage";
	Intent intent = new Intent();
	Bundle bundle = new Bundle();

	private static final int Authentication_dialog = 3;
	private static final int MODIFY_NODE_NAME_DIALOG = 2;
	private static final int MODIFY_NODE_NAME_DIALOG_JP = 6;
	private static final int NAME_SCHEDULE = 0;
	private static final int GETTING_FAILED_DIALOG = 4;
	private static final int ADD_SCHEDULE_MAX_ERROR = 5;
	private static final int Time_Out = 1;

	private NetworkStateReceiver networkStateReceiver;

	public static boolean isLocalPlayMode;

	RelativeLayout home_layout, fore_button_layout, fore_layout, title_layout,
			center_layout, block_layout, fragment_layout;

	Animation animSlide_up;
	TranslateAnimation moveanim;
	TranslateAnimation title_moveanim;
	int fromX, toX, fromY, toY;
	float scale;
	int pixels, old_pixels;

	LinearLayout face_layout;

	boolean resetText;
	Button sd_playback_btn, local_playback_btn, settings_btn, schedule_btn,
			back_button;
	static Button add_schedule_button, tip_button, alarm_button;
	TextView sd_playback_txt, local_playback_txt, schedule_txt, home_txt,
			settings_txt;
	Fragment sdcard_playback_fr, settings_fr, local_playback_fr;
	static Fragment schedule_fr;
	FragmentManager fm = getFragmentManager();
	FragmentTransaction fragmentTransaction = fm.beginTransaction();
	String sdcard_playback_frAGMENT_TAG = "sdcard_playback_fragment",
			playback_list_frAGMENT_TAG = "playback_list_fragment",
			local_playback_frAGMENT_TAG = "local_playback_fragment",
			schedule_frAGMENT_TAG = "schedule_fragment",
			settings_frAGMENT_TAG = "settings_fragment";

	public static boolean show_sd_playback_title = false;
	public static boolean show_local_playback_title = false;
	public static boolean show_schedule_title = false;
	public static boolean show_settings_title = false;
	public static CameraData cd;
	int[] send_cmd_data, req_type;
	int homeWidth, homeHeight, home_width, home_height, foreWidth, foreHeight,
			faceWidth, faceHeight, titleWidth, titleHeight; // use in calculation
															// of animation
	public static Bitmap cropBitmap = null;
	public static Bitmap cropBitmap_new = null;
	String new_pw, new_admin_user;
	String[] Admin_data = new String[2];
	public static int click_button_type = -1;
	int old_click_button_type = -1;
	String tmp_str;
	int cursorPos;
	ImageView live_play_button;
	FrameLayout frame_place;
	boolean stop_touch;
	boolean is_wait_alarm_btn = false;
	int home_alarm_status, privacyModeStatus, push_resend_status,
			camera_size = -1, node_size = -1, room_size = -1, scene_size = -1;
	Handler handler;
	public static SimpleDateFormat sdf;
	EditText schedule_name_edit;
	boolean is_setting = false, is_Schedule = false;
	int[] channel_number = { 0x00, 0x00 };
	int[] req_get_type = { 0x00, 0x00, 0x00, 0x00, 0x00 };
	int[] GET_ALL_NODES_INFO_DATA = { 0x00, 0xCF, 0x00, 0x04, 0x00,
			0x00, 0x00, 0x00 };
	int[] ROOM_GET_ALL_INFO_DATA = { 0x00, 0xDA, 0x00, 0x04, 0x00,
			0x00, 0x00, 0x00 };
	int[] SCENE_GET_ALL_INFO_DATA = { 0x00, 0xE3, 0x00, 0x04, 0x00,
			0x00, 0x00, 0x00 };
	int schedule_size;
	String schedule_name;

	ZwaveShareData shareData = ZwaveShareData.instance();
	ZwaveParseData zData_get;
	ZwaveRoomInfoData zRoomData_get;
	ZwaveSceneParseData zSceneData_get;

	int send_zwave_type, fail_number = 0;
	int resend_count = 1;

	int show_sd_playback = -1;
	CustomProgressDialog progressBar1, get_info_dialog;

	boolean onback_touch = false;

	AnimationDrawable load_AnimationDrawable = null;

	Bitmap mIcon = null;

	String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	Pattern pattern_for_nodeName = Pattern.compile(reg);

	int blur_value = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupCustomLayout();
		ControlProcess.getInstance().addActivity(this);

		if (SplashScreen.disable_chash_handle == false) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		try {
			networkStateReceiver = new NetworkStateReceiver();
			networkStateReceiver.addListener(this);
			this.registerReceiver(networkStateReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e1) {
			Log.i(_TAG, "NetworkStateReceiver crash");
		}

		click_button_type = -1;
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);

		Bundle bundle_data = this.getIntent().getExtras();

		cd = shareData.cd_for_camList_item;

		privacyModeStatus = bundle_data.getInt("camIsPrivacy");
		Log.e("mCamView-NewHomeMainPage", "privacy mode is " + privacyModeStatus);
		show_sd_playback = bundle_data.getInt("show_sd_playback");
		scale = this.getResources().getDisplayMetrics().density;
		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		cropBitmap_new = null;
		cropBitmap = null;

		home_txt = (TextView) findViewById(R.id.home_txt);
		sd_playback_txt = (TextView) findViewById(R.id.sd_playback_txt);
		local_playback_txt = (TextView) findViewById(R.id.local_playback_txt);
		schedule_txt = (TextView) findViewById(R.id.schedule_txt);
		settings_txt = (TextView) findViewById(R.id.settings_txt);
		sd_playback_txt.setVisibility(View.INVISIBLE);
		local_playback_txt.setVisibility(View.INVISIBLE);
		schedule_txt.setVisibility(View.INVISIBLE);
		settings_txt.setVisibility(View.INVISIBLE);
		home_txt.setText(cd.name);

		sd_playback_btn = (Button) findViewById(R.id.sd_playback_btn);
		local_playback_btn = (Button) findViewById(R.id.local_playback_btn);
		schedule_btn = (Button) findViewById(R.id.schedule_btn);
		settings_btn = (Button) findViewById(R.id.settings_btn);
		alarm_button = (Button) findViewById(R.id.alarm_btn);

		sd_playback_btn.setBackground(this.getResources().getDrawable(
				R.drawable.new_home_fore_icon_sd_playback));

		if (cd.support_zwave > 0) {
			Log.e(_TAG, "is zwave");
			send_zwave_cmd(5);
		}

		settings_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cropBitmap_new = cropBitmap;
				Intent settingIntent = new Intent();
				settingIntent.setClass(NewCameraMainPage.this,
						NewHomeControlInfo.class);
				NewCameraMainPage.this.startActivityForResult(settingIntent, 1);
				NewCameraMainPage.this.overridePendingTransition(
						R.anim.slide_in_setting, R.anim.slide_out_setting);
			}
		});

		fragment_layout = (RelativeLayout) findViewById(R.id.fragment_layout);
		face_layout = (LinearLayout) findViewById(R.id.relayout);
		frame_place = (FrameLayout) findViewById(R.id.fragment_place);
		alarm_button.setVisibility(View.INVISIBLE);
		tip_button = (Button) findViewById(R.id.tip_btn);
		add_schedule_button = (Button) findViewById(R.id.add_schedule_btn);
		fore_layout = (RelativeLayout) findViewById(R.id.fore_layout);
		title_layout = (RelativeLayout) findViewById(R.id.title_relative);
		home_layout = (RelativeLayout) findViewById(R.id.home_layout);
		fore_button_layout = (RelativeLayout) findViewById(R.id.fore_button_layout);
		center_layout = (RelativeLayout) findViewById(R.id.home_center_layout);
		block_layout = (RelativeLayout) findViewById(R.id.home_top_layout);

		back_button = (Button) findViewById(R.id.back_btn);

		back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		Button playback_bt = (Button) findViewById(R.id.playback_bt);
		playback_bt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(NewCameraMainPage.this, SeleteForePlaybackFunction.class);
						NewCameraMainPage.this.startActivity(intent);
					}
				});

		live_play_button = (BigCircleImageView) findViewById(R.id.home_btn);

		Drawable drawable = live_play_button.getDrawable();
		home_width = drawable.getIntrinsicWidth();
		home_height = drawable.getIntrinsicHeight();

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inDither = false;     //Disable Dithering mode
		o.inPurgeable = true;   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		
		mIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_cam_img, o);
		cropBitmap = CameraListActivity.cam_bitmap_object_map
				.get(cd.camId);
		Log.e(_TAG, "v2 is " + cd.support_schedule_v2);
		
		// privacy mode on schedule v2 cameras shows a blurred icon
		if (cropBitmap == null) {
			if (privacyModeStatus == 153 || privacyModeStatus == -103) {
				if (1 == cd.support_schedule_v2) {
					runOnUiThread(new Runnable() {
						public void run() {
							live_play_button
									.setImageBitmap(BlurStack
											.fastblur(
													live_play_button
															.getContext(),
													shareData
															.getCircleBitmap(mIcon),
													blur_value));
						}

					});
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							live_play_button.setImageBitmap(shareData
									.getCircleBitmap(mIcon));
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						live_play_button.setImageBitmap(shareData
								.getCircleBitmap(mIcon));
					}
				});
			}
		} else {
			cropBitmap = shareData.getCircleBitmap(Bitmap.createScaledBitmap(
					cropBitmap, home_width, home_height, true));

			if (privacyModeStatus == 153 || privacyModeStatus == -103) {
				if (1 == cd.support_schedule_v2) {
					cropBitmap = BlurStack.fastblur(live_play_button
							.getContext(), cropBitmap, blur_value);
				}
			}

			cropBitmap_new = cropBitmap;
			runOnUiThread(new Runnable() {
				public void run() {
					live_play_button.setImageBitmap(cropBitmap);
				}
			});
		}

		live_play_button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					live_play_button.setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				}

				if (event.getAction() == MotionEvent.ACTION_UP) {
					live_play_button.clearColorFilter();
					if (privacyModeStatus == 153 || privacyModeStatus == -103) {
						if (1 == cd.support_schedule_v2) {
							Toast.makeText(NewCameraMainPage.this,
									R.string.privacy_mode, Toast.LENGTH_SHORT)
									.show();
						} else {
							live_play_button.setEnabled(false);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									Intent _intent = new Intent();
									Bundle _bundle = new Bundle();
									_bundle.putSerializable("CameraData", cd);
									_bundle.putInt("from_camera_list", 0);
									_intent.putExtras(_bundle);
									_intent.setClass(NewCameraMainPage.this,
											LiveVideoActivity.class);

									NewCameraMainPage.this.startActivityForResult(
											_intent, 2);
									live_play_button.setEnabled(true);
									if (local_playback_fr == null
											&& isLocalPlayMode) {
										getFragmentManager().popBackStack(null,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);
									}
								}
							}, 100);
						}
					} else {
						live_play_button.setEnabled(false);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								Intent _intent = new Intent();
								Bundle _bundle = new Bundle();
								_bundle.putSerializable("CameraData", cd);
								_bundle.putInt("from_camera_list", 0);
								_intent.putExtras(_bundle);
								_intent.setClass(NewCameraMainPage.this,
										LiveVideoActivity.class);

								NewCameraMainPage.this.startActivityForResult(
										_intent, 2);
								live_play_button.setEnabled(true);
								if (local_playback_fr == null && isLocalPlayMode) {
									getFragmentManager().popBackStack(null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							}
						}, 100);
					}

				}

				return true;
			}
		});

		Button control_info = (Button) findViewById(R.id.menu_btn);
		control_info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cropBitmap_new = cropBitmap;
				Intent _intent = new Intent();
				Bundle _bundle = new Bundle();
				_intent.putExtras(_bundle);
				_intent.setClass(NewCameraMainPage.this,
						NewHomeControlInfo.class);
				NewCameraMainPage.this.startActivityForResult(_intent, 1);
			}
		});

		if (show_sd_playback > 0) {
			selectFrag(findViewById(R.id.sd_playback_btn));
		}

		// create dialog
		get_info_dialog = CustomProgressDialog.createDialog(this);

		isLocalPlayMode = false;
	}

	private void setupCustomLayout() {
		setContentView(R.layout.new_home_main_page);
	}

	private void setMoveAnimLinster(TranslateAnimation moveanim, int fX, int fY,
			int tX, int tY) {
		final int fromX = fX, fromY = fY, toX = tX, toY = tY;
		moveanim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 0;
				params.topMargin = 0;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = toX;
				params.topMargin = toY;
				fore_button_layout.setLayoutParams(params);
				fore_button_layout.clearAnimation();
			}
		});
	}

	public void selectFrag(View view) {
		// ignore repeated taps within 400 ms
		if (stop_touch == true)
			return;
		stop_touch = true;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				stop_touch = false;
			}
		}, 400);

		reflashUI();
		onback_touch = false;
		if (view == findViewById(R.id.add_schedule_btn)) {
			OtherSettingsscheduleingData ossd = ScheduleingListPage.ossd;
			schedule_size = ossd.schedule_list.size();
			if (12 <= schedule_size) {
				showDialog(ADD_SCHEDULE_MAX_ERROR);
			} else {
				if (1 == cd.support_schedule_v2) {
					showDialog(NAME_SCHEDULE);
				} else {
					onBackPressed();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							OtherSettingsscheduleingData ossd = ScheduleingListPage.ossd;
							ossd.add_schedule(
									NewCameraMainPage.cd.support_schedule_v2,
									NewCameraMainPage.this.schedule_name);
							ossd = ScheduleingListPage.ossd;
							int position = ossd.schedule_list.size() - 1;
							Intent add_schedule_intent = new Intent();
							Bundle add_schedule_bundle = new Bundle();
							add_schedule_bundle.putInt("position", position);
							add_schedule_bundle.putSerializable("CameraData",
									NewCameraMainPage.cd);
							add_schedule_bundle.putBoolean("isFrist", true);
							add_schedule_bundle.putSerializable(
									"SupportModelData",
									ScheduleingListPage.smd);
							add_schedule_intent.putExtras(add_schedule_bundle);
							add_schedule_intent.setClass(
									NewCameraMainPage.this,
									ScheduleingEventSelete.class);
							NewCameraMainPage.this.startActivityForResult(
									add_schedule_intent,
									R.string.schedule_schedule_add_schedule);
						}
					}, 400);
				}
			}
		} else if (view == findViewById(R.id.tip_btn)) {
			title_layout.setVisibility(View.GONE);

			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					translateAnimation(false);
				}
			}, 100);
			try {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(0, 0);
				if (sdcard_playback_fr != null) {
					ft.remove(sdcard_playback_fr);
				} else if (local_playback_fr != null) {
					ft.remove(local_playback_fr);
				} else if (schedule_fr != null) {
					ft.remove(schedule_fr);
				} else if (settings_fr != null) {
					ft.remove(settings_fr);
				}
				ft.commit();
				getFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);

			} catch (IllegalStateException e) {
				Toast.makeText(NewCameraMainPage.this, e.toString(),
						100);
				Log.e(_TAG, e.toString());
			}

			new Handler().postDelayed(new Runnable() {
				public void run() {
					frame_place.setVisibility(View.VISIBLE);
					if (sdcard_playback_fr != null) {
						show_sd_playback_title = true;
						is_Schedule = false;
						getFragmentManager()
								.beginTransaction()
								.setCustomAnimations(R.anim.slide_up,
										R.anim.slide_down, R.anim.slide_up,
										R.anim.slide_down)
								.replace(
										R.id.fragment_place,
										PlaybackList.instantiate(
												NewCameraMainPage.this,
												PlaybackList.class.getName()),
										sdcard_playback_frAGMENT_TAG)
								.addToBackStack(null).commitAllowingStateLoss();
					} else if (local_playback_fr != null) {
						show_local_playback_title = true;
						is_Schedule = false;
						getFragmentManager()
								.beginTransaction()
								.setCustomAnimations(R.anim.slide_up,
										R.anim.slide_down, R.anim.slide_up,
										R.anim.slide_down)
								.replace(
										R.id.fragment_place,
										CalendarLocalPlayback.instantiate(
												NewCameraMainPage.this,
												CalendarLocalPlayback.class
														.getName()),
										local_playback_frAGMENT_TAG)
								.addToBackStack(null).commitAllowingStateLoss();
					} else if (schedule_fr != null) {
						ScheduleingListPage.is_do_not_inpust_admin = true;
						is_Schedule = true;
						show_schedule_title = true;
						getFragmentManager()
								.beginTransaction()
								.setCustomAnimations(R.anim.slide_up,
										R.anim.slide_down, R.anim.slide_up,
										R.anim.slide_down)
								.replace(
										R.id.fragment_place,
										ScheduleingListPage.instantiate(
												NewCameraMainPage.this,
												ScheduleingListPage.class
														.getName()),
										schedule_frAGMENT_TAG)
								.addToBackStack(null).commitAllowingStateLoss();
					} else if (settings_fr != null) {
						show_settings_title = true;
						is_Schedule = false;
						getFragmentManager()
								.beginTransaction()
								.setCustomAnimations(R.anim.slide_up,
										R.anim.slide_down, R.anim.slide_up,
										R.anim.slide_down)
								.replace(
										R.id.fragment_place,
										ScheduleingListPage.instantiate(
												NewCameraMainPage.this,
												ScheduleingListPage.class
														.getName()),
										settings_frAGMENT_TAG)
								.addToBackStack(null).commitAllowingStateLoss();
					}

				}
			}, 0);

			frame_place.setVisibility(View.INVISIBLE);

			tip_button.setVisibility(View.INVISIBLE);
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					back_button.setVisibility(View.GONE);
					fore_layout.setVisibility(View.GONE);

					live_play_button.setClickable(false);
				}
			}, 200);
			alarm_button.setVisibility(View.GONE);

		} else {
			if (-1 < old_click_button_type)
				old_click_button_type = click_button_type;
			if (view == findViewById(R.id.sd_playback_btn)) {
				if (cd.isPrivacy == 153) {
					if (1 == cd.support_schedule_v2) {
						Toast.makeText(NewCameraMainPage.this,
								R.string.privacy_mode, Toast.LENGTH_SHORT)
								.show();
					} else {
						click_button_type = 0;
						if (old_click_button_type == click_button_type)
							old_click_button_type = -1;
						fragment_selete_show_view();
						if (sdcard_playback_fr != null) {
							handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									translateAnimation(true);
								}
							}, 200);
						} else {
							alarm_button.setVisibility(View.GONE);
							try {
								gotoFragment(click_button_type);
								add_schedule_button.setVisibility(View.GONE);
								tip_button.setVisibility(View.GONE);
							} catch (IllegalStateException e) {
							}
						}
					}
				} else {
					click_button_type = 0;
					if (old_click_button_type == click_button_type)
						old_click_button_type = -1;
					fragment_selete_show_view();
					if (sdcard_playback_fr != null) {
						handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								translateAnimation(true);
							}
						}, 200);
					} else {
						alarm_button.setVisibility(View.GONE);
						try {
							gotoFragment(click_button_type);
							add_schedule_button.setVisibility(View.GONE);
							tip_button.setVisibility(View.GONE);
						} catch (IllegalStateException e) {
						}
					}
				}

			} else if (view == findViewById(R.id.local_playback_btn)) {

				click_button_type = 1;
				if (old_click_button_type == click_button_type)
					old_click_button_type = -1;
				fragment_selete_show_view();
				if (local_playback_fr != null) {
					handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							translateAnimation(true);
						}
					}, 200);
				} else {
					alarm_button.setVisibility(View.GONE);
					try {
						gotoFragment(click_button_type);
						add_schedule_button.setVisibility(View.GONE);
						tip_button.setVisibility(View.GONE);
					} catch (IllegalStateException e) {
						Toast.makeText(NewCameraMainPage.this, e.toString(),
								100);
						Log.e(_TAG, e.toString());
					}
				}
			} else if (view == findViewById(R.id.schedule_btn)) {
				click_button_type = 2;
				if (old_click_button_type == click_button_type)
					old_click_button_type = -1;
				fragment_selete_show_view();
				if (schedule_fr != null) {
					handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							translateAnimation(true);
						}
					}, 200);
				} else {
					show_schedule_title = false;
					alarm_button.setVisibility(View.GONE);
					try {
						gotoFragment(click_button_type);
					} catch (IllegalStateException e) {
						Toast.makeText(NewCameraMainPage.this, e.toString(),
								100);
						Log.e(_TAG, e.toString());
					}
					handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							add_schedule_button.setVisibility(View.GONE);
							tip_button.setVisibility(View.GONE);
						}
					}, 200);
				}
			} else {
				click_button_type = 3;
				fragment_selete_show_view();
				if (settings_fr != null) {
					handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							translateAnimation(true);
						}
					}, 200);
				} else {
					alarm_button.setVisibility(View.GONE);
					try {
						gotoFragment(click_button_type);
					} catch (IllegalStateException e) {
						Toast.makeText(NewCameraMainPage.this, e.toString(),
								100);
						Log.e(_TAG, e.toString());
					}
					handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							back_button.setVisibility(View.GONE);
							fore_layout.setVisibility(View.GONE);

							live_play_button.setClickable(false);
						}
					}, 200);
				}
			}
		}

	}

	public void selete_show_dialog_type(int selete_cmd, int fail_code) {
		Log.i(_TAG, String.format(
				"show error msg -> cmd = %d, fail code = %d",
				selete_cmd, fail_code));
		fail_number = fail_code;
		Log.e(_TAG, "show Err " + selete_cmd);

		if (isFinishing()) {
		} else {
			switch (selete_cmd) {
			case GETTING_FAILED_DIALOG:
				break;
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case Time_Out:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.zwave_time_out)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (handler != null) {
										handler.removeCallbacksAndMessages(null);
									}
								}
							}).create();
			break;
		case NAME_SCHEDULE:

			LayoutInflater mInflater0 = LayoutInflater.from(this);
			final View textEntryView = mInflater0.inflate(
					R.layout.zwave_change_node_name, null);
			schedule_name_edit = (EditText) textEntryView
					.findViewById(R.id.node_name);
			schedule_name_edit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			TextView support_type_name_txt = (TextView) textEntryView
					.findViewById(R.id.support_type_name_txt);
			support_type_name_txt.setVisibility(View.GONE);
			
			// restores the previous text when a multi-character insert does not match the name pattern
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					if (!resetText) {
						int str_len = s.toString().length();
						if (str_len - tmp_str.length() >= 2) {
							String input = s.toString().substring(cursorPos,
									str_len);

							Matcher matcher = pattern_for_nodeName
									.matcher(input);
							if (!matcher.matches()) {
								resetText = true;
								schedule_name_edit.setText(tmp_str);
								schedule_name_edit.invalidate();
							}
						}

					} else {
						resetText = false;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					if (!resetText) {
						cursorPos = schedule_name_edit.getSelectionEnd();
						tmp_str = s.toString();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}

			};
			schedule_name_edit.addTextChangedListener(watcher);

			TextView customTitleView = new TextView(this);
			customTitleView.setText(this.getResources().getString(
					R.string.schedule_schedule_add_schedule));
			customTitleView.setBackgroundColor(getResources().getColor(R.color.white));
			customTitleView.setGravity(Gravity.CENTER);
			customTitleView.setTextSize(25);

			dialog = new AlertDialogiOSLike(this)
					.setCustomTitle(customTitleView)
					.setMessage(
							this.getResources().getString(
									R.string.please_name_this_schedule))
					.setView(textEntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									InputMethodManager imm = (InputMethodManager) textEntryView
											.getContext().getSystemService(
													Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											schedule_name_edit.getWindowToken(),
											0); // hide soft key

									int schedule_name_totoal_len = 0;
									
									schedule_name = schedule_name_edit.getText()
											.toString();
									schedule_name = schedule_name.trim();
									Log.i(_TAG, schedule_name.toString());

									// schedule names must be unique
									boolean name_same = false;
									if (ScheduleingListPage.ossd != null) {
										for (int a = 0; a < ScheduleingListPage.ossd.schedule_list
												.size(); a++) {
											String compare_name = ScheduleingListPage.ossd.schedule_list
													.get(a).schedule_name.trim();
											Log.i("DevTrace",
													"compare_name = "
															+ compare_name
															+ ", schedule_name = "
															+ ScheduleingListPage.ossd.schedule_list
																	.get(a).schedule_name);
											if (compare_name
													.equalsIgnoreCase(schedule_name)) {
												name_same = true;
											}
										}
									}

									// length is counted in UTF-8 bytes including the terminating NUL
									schedule_name = schedule_name+'\u0000';
									try {
										schedule_name_totoal_len = schedule_name.getBytes(UTF8).length;
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									Log.i(_TAG,"schedule_name = "+ schedule_name + " len = "+ schedule_name_totoal_len);

									if (name_same) {
										new AlertDialogiOSLike(
												NewCameraMainPage.this )
												.setTitle(
														R.string.schedule_name_cannot_be_the_same)
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																schedule_name_edit
																		.setText("");
																showDialog(NAME_SCHEDULE);
															}
														})
												.show();


									} else if ( (1 == schedule_name_totoal_len) || schedule_name.equalsIgnoreCase( "" )  || (schedule_name.trim().length() == 0)) {
										new AlertDialogiOSLike(
												NewCameraMainPage.this )
												.setTitle(
														R.string.schedule_cannot_be_empty )
												.setPositiveButton(
														R.string.ok,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																schedule_name_edit
																		.setText("");
																showDialog(NAME_SCHEDULE);
															}
														})
												.show();
									} else if ( 16 < schedule_name_totoal_len && 16 >= schedule_name.length()) {
										schedule_name_edit.setText("");
										showDialog(MODIFY_NODE_NAME_DIALOG_JP);
									} else if ( 16 < schedule_name_totoal_len ) {
										schedule_name_edit.setText("");
										showDialog(MODIFY_NODE_NAME_DIALOG);
									} else {
										onBackPressed();
										new Handler()
												.postDelayed(
														new Runnable() {
															public void run() {
																schedule_name_edit
																		.setText("");
																OtherSettingsscheduleingData ossd = ScheduleingListPage.ossd;
																ossd.add_schedule( NewCameraMainPage.cd.support_schedule_v2, NewCameraMainPage.this.schedule_name);
																ossd = ScheduleingListPage.ossd;
																int position = ossd.schedule_list
																		.size() - 1;
																Intent add_schedule_intent = new Intent();
																Bundle add_schedule_bundle = new Bundle();
																add_schedule_bundle
																		.putInt(
																				"position",
																				position);
																add_schedule_bundle
																		.putSerializable(
																				"CameraData",
																				cd);
																add_schedule_bundle
																		.putSerializable(
																				"SupportModelData",
																				ScheduleingListPage.smd);
																add_schedule_bundle
																		.putBoolean(
																				"isFrist",
																				true);
																add_schedule_intent
																		.putExtras(add_schedule_bundle);
																add_schedule_intent
																		.setClass(
																				NewCameraMainPage.this,
																				ScheduleingEventSelete.class);

																NewCameraMainPage.this
																		.startActivityForResult(
																				add_schedule_intent,
																				R.string.schedule_schedule_add_schedule);
															}
														}, 400);
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									schedule_name_edit.setText("");
									InputMethodManager imm = (InputMethodManager) textEntryView
											.getContext().getSystemService(
													Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											schedule_name_edit.getWindowToken(),
											0); // hide soft key
									if (0 < schedule_size) {
										tip_button.setVisibility(View.VISIBLE);
										add_schedule_button
												.setVisibility(View.VISIBLE);
									}
								}
							}).create();

			break;
		case MODIFY_NODE_NAME_DIALOG:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(
							R.string.schedule_name_exceeds_max_length)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									tip_button.setVisibility(View.VISIBLE);
									add_schedule_button
											.setVisibility(View.VISIBLE);
								}
							}).create();
			break;
		case MODIFY_NODE_NAME_DIALOG_JP:
			dialog = new AlertDialogiOSLike(this)
			.setTitle(
					R.string.schedule_jp_name_exceeds_max_length)
			.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							tip_button.setVisibility(View.VISIBLE);
							add_schedule_button
									.setVisibility(View.VISIBLE);
						}
					}).create();
	break;
		case Authentication_dialog: // get username and password
			LayoutInflater mInflater3 = LayoutInflater.from(this);
			final View auth_EntryView = mInflater3.inflate(
					R.layout.authentication_dialog, null);

			final EditText admin_account = (EditText) auth_EntryView
					.findViewById(R.id.username_edit);
			final EditText admin_pw = (EditText) auth_EntryView
					.findViewById(R.id.password_edit);

			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.authentication)
					.setView(auth_EntryView)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Admin_data[0] = admin_account.getText()
											.toString(); // save account
									Admin_data[1] = admin_pw.getText()
											.toString(); // save password
									if (cd != null) {
										if (Admin_data[0] != null
												&& !Admin_data[0].equals("")) {
											new GetOtherSettingsSupportinfoTask()
													.execute(cd.camId);
										} else {
											MsgDialog md = new MsgDialog(
													NewCameraMainPage.this,
													R.string.error,
													R.string.authnotnull, false,
													R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															showDialog(Authentication_dialog);
														}
													});
											md.Show();
										}
									} else {
										Log.e(_TAG,
												"Error - CameraData is NULL");
									}
									InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(
											admin_account.getWindowToken(), 0);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									mgr.hideSoftInputFromWindow(
											admin_account.getWindowToken(), 0);
									finish();
								}
							}).create();

			break;

		case GETTING_FAILED_DIALOG:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(R.string.getsettings_get_Other_settings_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			break;

		case ADD_SCHEDULE_MAX_ERROR:
			dialog = new AlertDialogiOSLike(this)
					.setTitle(
							R.string.schedule_exceeded_the_maximum_number_of_list)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									tip_button.setVisibility(View.VISIBLE);
									add_schedule_button
											.setVisibility(View.VISIBLE);
								}
							}).create();
			break;
		}

		return dialog;
	}

	public void reflashUI() {
		live_play_button.setClickable(true);

		sdcard_playback_fr = getFragmentManager().findFragmentByTag(
				sdcard_playback_frAGMENT_TAG);
		local_playback_fr = getFragmentManager().findFragmentByTag(
				local_playback_frAGMENT_TAG);
		schedule_fr = getFragmentManager().findFragmentByTag(
				schedule_frAGMENT_TAG);
		settings_fr = getFragmentManager().findFragmentByTag(
				settings_frAGMENT_TAG);

		center_layout = (RelativeLayout) findViewById(R.id.home_center_layout);
		frame_place = (FrameLayout) findViewById(R.id.fragment_place);
		tip_button = (Button) findViewById(R.id.tip_btn);
		fore_layout = (RelativeLayout) findViewById(R.id.fore_layout);
		title_layout = (RelativeLayout) findViewById(R.id.title_relative);
		alarm_button = (Button) findViewById(R.id.alarm_btn);
		back_button = (Button) findViewById(R.id.back_btn);

		back_button.setVisibility(View.VISIBLE);

		frame_place.setVisibility(View.VISIBLE);

		tip_button.setVisibility(View.INVISIBLE);

		add_schedule_button.setVisibility(View.INVISIBLE);

		fore_layout.setVisibility(View.VISIBLE);

		alarm_button.setVisibility(View.GONE);
		show_sd_playback_title = false;
		show_local_playback_title = false;
		show_schedule_title = false;
		show_settings_title = false;

		sd_playback_btn.setBackground(this.getResources().getDrawable(
				R.drawable.new_home_fore_icon_sd_playback));
		local_playback_btn.setBackground(this.getResources().getDrawable(
				R.drawable.new_home_fore_icon_local_playback));
		schedule_btn.setBackground(this.getResources().getDrawable(
				R.drawable.new_home_fore_icon_editcam_calendar));
	}

	@Override
	public void onBackPressed() {
		if (cropBitmap != null) {
			live_play_button.setImageBitmap(cropBitmap);
		}
		home_txt.setText(cd.name);
		click_button_type = -1;
		old_click_button_type = -1;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (shareData.deviceData != null) {
			node_size = shareData.deviceData.ZwaveAllInfoDataArray.size();
		}

		if (shareData.roomData != null) {
			room_size = shareData.roomData.ZwaveRoomAllInfoDataArray.size();
		}

		if (shareData.sceneData != null) {
			scene_size = shareData.sceneData.ZwaveSceneAllInfoData.size();
		}

		getFragmentManager().beginTransaction();

		sdcard_playback_fr = getFragmentManager().findFragmentByTag(
				sdcard_playback_frAGMENT_TAG);

		onback_touch = true;
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				reflashUI();

				translateAnimation(true);
				if (is_Schedule) {
				}

			}
		}, 600);

		Log.i(_TAG, "onback");

		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			Log.i(_TAG, e.toString());
		}
	}

	@Override
	public void onResume() {
		Log.i(_TAG, "onresume");
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(_TAG, "onActivityResult");
		switch (requestCode) {

		case 1: // back from settings
			if (cropBitmap != null) {
				cropBitmap = Bitmap.createScaledBitmap(cropBitmap, home_width,
						home_height, true);

				live_play_button.setImageBitmap(cropBitmap);
			}

			home_txt.setText(cd.name);

			break;
		case 2: // return from LiveVideoActivity
			if (local_playback_fr == null && isLocalPlayMode) {
				getFragmentManager()
						.beginTransaction()
						.add(R.id.fragment_place, CalendarLocalPlayback
								.instantiate(NewCameraMainPage.this,
										CalendarLocalPlayback.class.getName()),
								local_playback_frAGMENT_TAG)
						.addToBackStack(null).commitAllowingStateLoss();
			}
			if (1 == resultCode) {
				Bundle bundle = data.getExtras();
				CameraData bundle_cd = (CameraData) bundle
						.getSerializable("CameraData");

				show_sd_playback = bundle.getInt("show_sd_playback");
				Log.i(_TAG, "show_sd_playback = "
						+ show_sd_playback);
				bundle_cd.camColor = 1;
				bundle.getString("change_default");

				if (!bundle_cd.password.equals("vendor_default")) {
					if (shareData.updateCamera2DB(bundle_cd.camId, bundle_cd) == true) {
						bundle_cd.path = getFileStreamPath(bundle_cd.camId)
								.toString();
						for (int m = 0; m < shareData.camDataArrayList.size(); m++) {
							if (shareData.camDataArrayList.get(m).camId
									.equals(bundle_cd.camId)) {
								shareData.camDataArrayList.set(m, bundle_cd);
							}
						}

					}
				}

				if (shareData.updateCamera2DB(bundle_cd.camId, bundle_cd) == true) {
					bundle_cd.path = getFileStreamPath(bundle_cd.camId)
							.toString();
					for (int m = 0; m < shareData.camDataArrayList.size(); m++) {
						if (shareData.camDataArrayList.get(m).camId
								.equals(bundle_cd.camId)) {
							shareData.camDataArrayList.set(m, bundle_cd);
							cd = bundle_cd;
						}
					}
				}

				if ((bundle_cd.updateIcon == 1)) {
					final String iconPath = bundle_cd.path + "/camIcon.jpg";
					new Handler().postDelayed(new Runnable() {
						public void run() {
							File f = new File(iconPath);
							BitmapFactory.Options o = new BitmapFactory.Options();
							o.inDither = false;     //Disable Dithering mode
							o.inPurgeable = true;   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
							if (f.exists()) {
								cropBitmap = BitmapFactory.decodeFile(iconPath, o);
								CameraListActivity.cam_bitmap_object_map.put(
										cd.camId, cropBitmap);
							}
							if (cropBitmap == null) {
								Log.e("IconTrace", "cropBitmap is null");
							} else {
								cropBitmap = Bitmap.createScaledBitmap(
										cropBitmap, home_width, home_height,
										true);
								cropBitmap = shareData
										.getCircleBitmap(cropBitmap);
								live_play_button.setImageBitmap(cropBitmap);
							}
						}
					}, 100);

				} else {
					Log.e(_TAG, "rgb565_pic_size < 0 !");
				}

				if (show_sd_playback > 0) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							fragment_selete_show_view();
							reflashUI();
							gotoFragment(0);
						}
					}, 400);
				}

			}
			break;
		case R.string.schedule_schedule_add_schedule:
			if (Activity.RESULT_OK == resultCode) {
				selectFrag(findViewById(R.id.schedule_btn));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void gotoFragment(int type) {
		switch (type) {
		case 0:
			isLocalPlayMode = false;
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if (privacyModeStatus == 153 || privacyModeStatus == -103) {
						if (1 == cd.support_schedule_v2) {
							Toast.makeText(NewCameraMainPage.this,
									R.string.privacy_mode, Toast.LENGTH_SHORT)
									.show();
						} else {
							sd_playback_btn.setBackground(getResources()
									.getDrawable(
											R.drawable.new_home_fore_icon_sd_playback_s));
							getFragmentManager()
									.beginTransaction()
									.setCustomAnimations(R.anim.slide_up,
											R.anim.slide_down, R.anim.slide_up,
											R.anim.slide_down)
									.add(R.id.fragment_place,
											PlaybackList.instantiate(
													NewCameraMainPage.this,
													CalendarSdPlayback.class
															.getName()),
											sdcard_playback_frAGMENT_TAG)
									.addToBackStack(null)
									.commitAllowingStateLoss();
						}
					} else {
						sd_playback_btn.setBackground(getResources()
								.getDrawable(
										R.drawable.new_home_fore_icon_sd_playback_s));
						getFragmentManager()
								.beginTransaction()
								.setCustomAnimations(R.anim.slide_up,
										R.anim.slide_down, R.anim.slide_up,
										R.anim.slide_down)
								.add(R.id.fragment_place,
										PlaybackList.instantiate(
												NewCameraMainPage.this,
												CalendarSdPlayback.class
														.getName()),
										sdcard_playback_frAGMENT_TAG)
								.addToBackStack(null).commitAllowingStateLoss();
					}
				}
			}, 0);

			break;
		case 1:

			isLocalPlayMode = true;
			local_playback_btn.setBackground(this.getResources().getDrawable(
					R.drawable.new_home_fore_icon_local_playback_s));
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.slide_up,
									R.anim.slide_down, R.anim.slide_up,
									R.anim.slide_down)
							.add(R.id.fragment_place,
									CalendarLocalPlayback.instantiate(
											NewCameraMainPage.this,
											CalendarLocalPlayback.class
													.getName()),
									local_playback_frAGMENT_TAG)
							.addToBackStack(null).commitAllowingStateLoss();
				}
			}, 0);

			break;
		case 2:
			schedule_btn.setBackground(getResources().getDrawable(
					R.drawable.new_home_fore_icon_editcam_calendar_s));

			handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.slide_up,
									R.anim.slide_down, R.anim.slide_up,
									R.anim.slide_down)
							.add(R.id.fragment_place,
									ScheduleingListPage.instantiate(
											NewCameraMainPage.this,
											ScheduleingListPage.class
													.getName()),
									schedule_frAGMENT_TAG).addToBackStack(null)
							.commitAllowingStateLoss();
				}
			}, 0);
			break;
		}
		if (old_click_button_type < 0) {
			animSlide_up = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.exit);

			translateAnimation(false);
		} else
			title_layout.setVisibility(View.GONE);
	}

	public void writeSettingsToFile() {
		SharedPreferences prefs = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);
		SharedPreferences.Editor edit = prefs.edit();
		try {
			edit.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
		} catch (IOException e) {
			Log.i("DevTrace", e.getMessage());
		}      	
		edit.commit();
	}

	@Override
	public void onDestroy() {
		if (cd.save_admin == 0) {
			cd.save_account = null;
			cd.save_password = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		try {
			if (networkStateReceiver != null) {
				this.unregisterReceiver(networkStateReceiver);
			}
		} catch (Exception ex) {
			Log.i(_TAG, ex.toString());
		}

		super.onDestroy();

		Log.d("DevTrace", "onDestroy");
	}

	public void translateAnimation(boolean is_canel) {
		faceWidth = face_layout.getWidth();
		faceHeight = face_layout.getHeight();
		homeWidth = home_layout.getWidth();
		homeHeight = home_layout.getHeight();
		foreWidth = fore_button_layout.getWidth();
		foreHeight = fore_button_layout.getHeight();
		titleWidth = title_layout.getWidth();
		titleHeight = title_layout.getHeight();

		old_pixels = (int) (100 * scale + 0.5f);
		pixels = (int) (60 * scale + 1.0f);
		if (is_canel == false) {
			int height = block_layout.getLayoutParams().height;
			block_layout.getLayoutParams().height = pixels;

			alarm_button.setVisibility(View.GONE);

			fromX = 0;
			fromY = 0;
			Log.d(_TAG, "pixel =" + pixels + ", fromY ="
					+ fromY);
			toX = 0;
			toY = 0;
			moveanim = new TranslateAnimation(Animation.ABSOLUTE, fromX,
					Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY,
					Animation.ABSOLUTE, toY);
			moveanim.setDuration(200);
			moveanim.setFillAfter(true);
			fore_button_layout.startAnimation(moveanim);
			setMoveAnimLinster(moveanim, fromX, fromY, toX, toY);

			old_click_button_type = click_button_type;
		} else {
			block_layout.getLayoutParams().height = old_pixels;

			center_layout.setVisibility(View.VISIBLE);
			fore_layout.setVisibility(View.VISIBLE);

			pixels = (int) (40 * scale + 0.5f);
			fromY = toY;
			toY = 0;
			moveanim = new TranslateAnimation(Animation.ABSOLUTE, fromX,
					Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY,
					Animation.ABSOLUTE, toY);
			moveanim.setDuration(200);
			moveanim.setFillAfter(true);
			title_layout.startAnimation(moveanim);
			fore_layout.startAnimation(moveanim);

			setMoveAnimLinster(moveanim, fromX, fromY, toX, toY);

		}
	}

	public void fragment_selete_show_view() {
		try {
			if (old_click_button_type < 0) {
				getFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				ft.setCustomAnimations(0, 0);
				if (sdcard_playback_fr != null) {
					ft.remove(sdcard_playback_fr);
				} else if (local_playback_fr != null) {
					ft.remove(local_playback_fr);
				} else if (schedule_fr != null) {
					ft.remove(schedule_fr);
				} else if (settings_fr != null) {
					ft.remove(settings_fr);
				}
				ft.commit();
				getFragmentManager().popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (IllegalStateException e) {
			Toast.makeText(NewCameraMainPage.this, e.toString(), 100);
			Log.e(_TAG, e.toString());
		}

	}

	@Override
	public void networkAvailable() {
		if( !CameraListActivity.last_connection_name.equalsIgnoreCase(NetworkStateReceiver.connetced_name) ) {
			CameraListActivity.last_connection_name = NetworkStateReceiver.connetced_name;
			CameraListActivity.UpdateNic();
		    Log.d( _TAG, "Check network again!!  " +NetworkStateReceiver.connetced_name);
		  }
	}

	@Override
	public void networkUnavailable() {
		CameraListActivity.last_connection_name = "";
	    Log.d( _TAG, "network is disconnected" );
	}
	

	public void send_zwave_cmd(int cmd) {
		switch (cmd) {
		case 5: // all nodes info
			send_cmd_data = GET_ALL_NODES_INFO_DATA;
			req_type = req_get_type;
			break;
		case 19: // all rooms info
			send_cmd_data = ROOM_GET_ALL_INFO_DATA;
			req_type = req_get_type;
			break;
		case 25: // all scenes info
			send_cmd_data = SCENE_GET_ALL_INFO_DATA;
			req_type = req_get_type;
			break;

		}
		send_zwave_type = cmd;
		new zwave_binery_on_off().execute(cd.camId);
	}

	private class zwave_binery_on_off extends
			AsyncTask<String, Void, byte[]> {
		protected byte[] doInBackground(String... args) {
			String camid = args[0];
			DatagramSocket sock = null;

			try {
				is_setting = true;
				sock = new DatagramSocket();
				sock.setSoTimeout(43000);
				byte[] msg = null;

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x0);
				ByteArrayList.list.add((byte) 0x0);
				ByteArrayList.list.add((byte) 0x2);
				ByteArrayList.add2(0xFD);
				ByteArrayList.add2(1, channel_number, 1);

				// 2:CameraID, DATA_LEN_CameraID, DATA_CameraID
				ByteArrayList.add2(0x02, camid);

				ByteArrayList.add2(0x0E, Admin_data[0]);
				ByteArrayList.add2(0x0F, Admin_data[1]);

				ByteArrayList.add2(0xF8, req_type, req_type.length);

				ByteArrayList.add2(0xF9, send_cmd_data, send_cmd_data.length);

				// end of field id
				ByteArrayList.list.add((byte) 0xFE);

				// length after the 4-byte header, big-endian
				int pkt_len = ByteArrayList.list.size();
				int k = pkt_len - 4;
				byte high = (byte) (k >> 8);
				byte low = (byte) (k & 0x00FF);
				ByteArrayList.list.set(2, high);
				ByteArrayList.list.set(3, low);

				msg = ByteArrayList.getByteArray();

				try {
					InetAddress local = InetAddress.getByName("127.0.0.1");
					int serverPort = 6037;
					DatagramPacket p = new DatagramPacket(msg, pkt_len, local,
							serverPort);
					try {
						sock.send(p);

						byte[] buf = new byte[1048576];
						DatagramPacket rxPkt = new DatagramPacket(buf, buf.length);
						sock.setReceiveBufferSize(1048576);
						sock.receive(rxPkt);
						sock.close();
						return buf;
					} catch (InterruptedIOException e) {
						Log.i(_TAG,
								"b sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = "+ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
				}
				return null;
			} catch (SocketException e1) {
				Log.e(_TAG, "SocketException = "+e1.toString());
				return null;
			} finally {
				if (sock != null) {
					sock.close();
				}
			}
		}

		protected void onPostExecute(byte[] rxMsg) {
			if (rxMsg == null) {
				try {
					if (get_info_dialog != null && get_info_dialog.isShowing()) {
						try {
						get_info_dialog.dismiss();
						}catch (IllegalArgumentException e) {
							Log.i(_TAG, e.toString());
						}catch (NullPointerException e) {
							Log.i(_TAG, e.toString());
						}catch (WindowManager.BadTokenException e) {
							Log.i(_TAG, e.toString());
						}
					}
				}catch (IllegalArgumentException e) {
					Log.i(_TAG, e.toString());
				}catch (NullPointerException e) {
					Log.i(_TAG, e.toString());
				}catch (WindowManager.BadTokenException e) {
					Log.i(_TAG, e.toString());
				}
				selete_show_dialog_type(send_zwave_type, 0);
			} else {
				/* process reply msg */
				int failedReason = parseReply(rxMsg);
				if (0 == failedReason) {
					switch (send_zwave_type) {
					case 5:
						zData_get = new ZwaveParseData();
						zData_get.Parse(rxMsg);
						shareData.deviceData = zData_get;
						send_zwave_cmd(19);
						Log.e(_TAG, "in 5");
						break;
					case 19:
						zRoomData_get = new ZwaveRoomInfoData();
						zRoomData_get.Parse(rxMsg);
						shareData.roomData = zRoomData_get;
						send_zwave_cmd(25);
						Log.e(_TAG, "in 19");
						break;
					case 25:
						zSceneData_get = new ZwaveSceneParseData();
						zSceneData_get.Parse(rxMsg);
						shareData.sceneData = zSceneData_get;
						Log.e(_TAG, "in 25");
						if (get_info_dialog != null) {
							try {
							if (get_info_dialog.isShowing()) {
								get_info_dialog.dismiss();
							}
							}catch (IllegalArgumentException e) {
								Log.i(_TAG, e.toString());
							}catch (NullPointerException e) {
								Log.i(_TAG, e.toString());
							}catch (WindowManager.BadTokenException e) {
								Log.i(_TAG, e.toString());
							}
						}
						break;
					}

				} else {

					if (get_info_dialog != null) {
						try {
						if (get_info_dialog.isShowing()) {
							get_info_dialog.dismiss();
						}
						}catch (IllegalArgumentException e) {
							Log.i(_TAG, e.toString());
						}catch (NullPointerException e) {
							Log.i(_TAG, e.toString());
						}catch (WindowManager.BadTokenException e) {
							Log.i(_TAG, e.toString());
						}
					}
					selete_show_dialog_type(send_zwave_type, failedReason);
				}
			}
		}

		int parseReply(byte[] pkt) {
			int failedReason = -1;
			int lenOff = 2;
			int headerLen = 4;

			int responseCode = 1;
			int modelID = 0;

			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG,
						String.format(
								"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
								pkt[0], pkt[1]));
				failedReason = -1;
			} else if (1 != pkt[6]) {
				Log.e(_TAG,
						String.format("message format version %d incorrect",
								pkt[6]));
				failedReason = -2;
			} else {
				int rep_op = Utility.toUnsigned(pkt[5]);
				if (254 != rep_op) {
					Log.e(_TAG,
							String.format(
									"message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)",
									pkt[5], 254));
					failedReason = -3;
				} else {
					failedReason = 1;

					int dataLen = Utility.toUnsigned(pkt[lenOff])
							* 256
							+ Utility.toUnsigned(pkt[lenOff + 1]);
					if (NewHomeListPage.Debug_only) {
						for (int i = 0; i < dataLen; i++) {
							Log.i(_TAG,
									String.format(
											"data [%d] = 0x%x", i, pkt[i]));
						}
					}

					int int_DataLen = 0;

					// fields are: id, length, data
					int ii = (headerLen + 2);

					while (ii < dataLen) {
						if (9 == pkt[ii]) {
							responseCode = pkt[ii + 2];
							ii += Utility.toUnsigned(pkt[ii + 1]) + 2;
						} else if (10 == pkt[ii]) {

							failedReason = pkt[ii + 2];
							ii += Utility.toUnsigned(pkt[ii + 1]) + 2;
						} else if(102 == pkt[ii]){
							int_DataLen = (Utility.toUnsigned(pkt[ii + 2]) * 256)
									+ Utility.toUnsigned(pkt[ii + 3]);

							ii += Utility.toUnsigned(pkt[ii + 1]) + 2;
						} else {
							ii += Utility.toUnsigned(pkt[ii + 1]) + 2;
						}
					}

					if(int_DataLen != 0){
						failedReason = 0;
						responseCode = 0;
					}

					Log.d(_TAG, "Parse done!");
					if (responseCode != 0) {
						Log.e(_TAG, String.format(
								"responseCode = %d, failedReason = %d",
								responseCode, failedReason));
					} else {
						Log.i(_TAG, String.format(
								"Play success! modelID = %d", modelID));
						failedReason = 0;
					}

				}
			}
			return failedReason;
		}
	}

	private class GetOtherSettingsSupportinfoTask extends
			AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;

		@Override
		protected void onPreExecute() {
			get_info_dialog.setCanceledOnTouchOutside(false);
			get_info_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean key_ret = false;

					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						cancelled = true;
						dialog.dismiss();
						finish();
						key_ret = true;
					}

					return key_ret;
				}
			});
			if ( !get_info_dialog.isShowing() ) {
				get_info_dialog.show();
			}
		}

		protected byte[] doInBackground(String... args) {
			String camid = args[0];

			DatagramSocket sock = null;

			try {

				sock = new DatagramSocket();
				sock.setSoTimeout(10000);

				byte[] msg = null;

				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte) 0xAB);
				ByteArrayList.list.add((byte) 0xCD);
				ByteArrayList.list.add((byte) 0x0);
				ByteArrayList.list.add((byte) 0x0);
				ByteArrayList.list.add((byte) 0x1);

				ByteArrayList.list.add((byte) 0x58);

				// 1: channel ID, DATA_LEN_channel : 0x1
				ByteArrayList.list.add((byte) 0x1);
				ByteArrayList.list.add((byte) 0x1);
				ByteArrayList.list.add((byte) 0x1);

				// 2:CameraID, DATA_LEN_CameraID, DATA_CameraID
				ByteArrayList.add(0x02, camid);

				ByteArrayList.add(0x0E, Admin_data[0]);
				ByteArrayList.add(0x0F, Admin_data[1]);

				// end of field id
				ByteArrayList.list.add((byte) 0xFE);

				int pkt_len = ByteArrayList.list.size();
				ByteArrayList.list.set(3, (byte) (pkt_len - 4));
				msg = ByteArrayList.getByteArray();

				try {
					InetAddress addr = InetAddress.getByName("127.0.0.1");

					int serverPort = 6037;

					DatagramPacket p = new DatagramPacket(msg, pkt_len, addr,
							serverPort);

					try {
						sock.send(p);

						byte[] buf = new byte[1514];
						DatagramPacket rxPkt = new DatagramPacket(buf, buf.length);

						sock.receive(rxPkt);
						sock.close();
						return buf;
					} catch (InterruptedIOException e) {
						Log.i(_TAG, "sock.receive timeout!!!");
					} catch (IOException ie) {
						Log.e(_TAG, "IOException, ie = "+ie.toString());
					}
				} catch (UnknownHostException uhe) {
					Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
				}

			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = "+e.toString());
			} finally {
				if (sock != null) {
					sock.close();
				}
			}

			return null;
		}

		protected void onPostExecute(byte[] rxMsg) {
			if (cancelled) {
				return;
			}
			if (rxMsg == null) {
				if (get_info_dialog != null && get_info_dialog.isShowing()
						&& resend_count == 0) {

					if (get_info_dialog.isShowing()) {
						get_info_dialog.dismiss();
						showDialog(GETTING_FAILED_DIALOG);
					}
				} else {
					resend_count--;
					new GetOtherSettingsSupportinfoTask()
							.execute(cd.camId);
				}
			} else {
				/* process reply msg */
				int failedReason = parseReply(rxMsg);
				if (0 == failedReason) {
					if (get_info_dialog != null && get_info_dialog.isShowing()) {
						get_info_dialog.dismiss();
					}

					cd.save_account = Admin_data[0]; // save account
					cd.save_password = Admin_data[1]; // save password

					if (1 == cd.save_admin) {
						shareData.updateCamera2DB(cd.camId,
								cd);
					}

				} else {
					int errId = R.string.getsettings_get_Other_settings_failed;
					switch (failedReason) {
					case 4:
						errId = R.string.settings_updated_failed;
						break;

					case 26:
						errId = R.string.usernameerror;
						break;

					case 5:
						errId = R.string.get_zwave_info_failed;
						break;

					}

					Log.e(_TAG,
							"Faield reason = " + failedReason + ". errId = "
									+ errId);
					if (get_info_dialog != null
							&& get_info_dialog.isShowing() && resend_count == 0) {

						if (get_info_dialog.isShowing()) {
							get_info_dialog.dismiss();
							showDialog(GETTING_FAILED_DIALOG);
						} else {
							resend_count--;
							new GetOtherSettingsSupportinfoTask()
									.execute(cd.camId);
						}
					}

					if (failedReason == 26) {
						DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								showDialog(Authentication_dialog);
							}
						};

						MsgDialog md = new MsgDialog(NewCameraMainPage.this,
								R.string.error, errId, false, R.string.ok, o);
						try {
							md.Show();
						} catch (NullPointerException e) {
							Log.i(_TAG, e.toString());
						}catch (WindowManager.BadTokenException e) {
							Log.i(_TAG, e.toString());
						}catch (IllegalArgumentException e) {
							Log.i(_TAG, e.toString());
						}
					} else {
						if (get_info_dialog != null
								&& get_info_dialog.isShowing()) {

							if (resend_count == 0) {
								get_info_dialog.dismiss();
								showDialog(GETTING_FAILED_DIALOG);
							} else {
								resend_count--;
								new GetOtherSettingsSupportinfoTask()
										.execute(cd.camId);
							}
						}
					}
				}
			}
		}

		int parseReply(byte[] pkt) {
			int failedReason = -1;
			int lenOff = 2;
			int headerLen = 4;

			int responseCode = 1;
			int modelID = 0;

			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG,
						String.format(
								"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
								pkt[0], pkt[1]));
				failedReason = -1;
			} else if (1 != pkt[4]) {
				Log.e(_TAG,
						String.format("message format version %d incorrect",
								pkt[4]));
				failedReason = -2;
			} else {
				int rep_op = Utility.toUnsigned(pkt[5]);
				if (89 != rep_op) {
					Log.e(_TAG,
							String.format(
									"message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)",
									pkt[5],
									89));
					failedReason = -3;
				} else {
					failedReason = 1;
					int dataLen = Utility.toUnsigned(pkt[lenOff])
							* 256
							+ Utility.toUnsigned(pkt[lenOff + 1]);

					// fields are: id, length, data
					int ii = (headerLen + 2);
					while (ii < dataLen) {
						if (9 == pkt[ii]) {

							responseCode = pkt[ii + 2];
							ii += Utility.toUnsigned(pkt[ii + 1]) + 2;
						} else if (10 == pkt[ii]) {

							failedReason = pkt[ii + 2];
							ii += Utility.toUnsigned(pkt[ii + 1]) + 2;
						} else if (40 == pkt[ii]) {

							modelID = pkt[ii + 2];
							ii += Utility.toUnsigned(pkt[ii + 1]) + 2;
						} else {
							ii += Utility.toUnsigned(pkt[ii + 1]) + 2;
						}
					}

					Log.d(_TAG, "Parse done!");
					if (responseCode != 0) {
						Log.e(_TAG, String.format(
								"zwave responseCode = %d, failedReason = %d",
								responseCode, failedReason));
					} else {
						Log.i(_TAG, String.format(
								"Play success! modelID = %d", modelID));
						failedReason = 0;
					}

				}
			}
			return failedReason;
		}

	}
}

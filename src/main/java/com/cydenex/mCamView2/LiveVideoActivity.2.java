package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.ZwaveShareData;
import java.net.DatagramSocket;

public class LiveVideoActivity extends Activity implements
		GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener,
		View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
		SVideoPlayer2.SimpleOnGestureListener {

	CameraData cd;
	Typeface font;
	float fpsValueOfPerSecond;
	ImageView ifps, ifps_landspace, imic, imic_landspace;
	private ProgressDialog load_dialog;
	TextView pan_tilt_control_status, resolution_status;
	String temp_show;
	Button temperature_chart;
	RelativeLayout temperaturelayout;
	View view;

	int rendered_pics = 0, kbps = 0, prev_rendered_pics = 0,
			ptz_controllable = -1, ptz_supported_level = 0, play_time_ms = 0,
			src_width = 0, src_height = 0, current_temperature = 200,
			temperature_type = -1, temperature_alarm = 0, buffer_status = 1,
			fps = 0, fps_camsetting = 0;
	float fps_ratio = 0;
	boolean update_ptz_info = false, resolution_updated = false,
			end = false, checkPtzStatusAgagin = false, 
			support_temperature = false, support_alarm_two_way = false, show_buffer_progress = false;
	int audio_supported_state = -1;

	Handler mHandler = null, mmHandler = null;
	ZwaveShareData shareData = ZwaveShareData.instance();
	final String LOREX_DEFAULT_PASSWORD = "lorex", GEN_DEFAULT_PASSWORD = "ipcam", PROLINK_DEFAULT_PASSWORD = "prolink";
	String defalutPassword = "";
	int audio_command_control = -1, button_status = 1, recorder_status = -1;
	double vvv = 5.0;
	int reconnect_count = 0;
	boolean volumeSeekBarBeingAdjusted = false;
	String[] month_temp_value = new String[720];
	String[] day_x_array = new String[7];
	String[] month_x_array = new String[7];
	boolean day_status = false, c_choose = false,
			temperature_chart_firsttime = true;
	TextView temp_tv = null, temp_tv_landspace = null, temp_uni = null,
			temp_uni_landspace = null;

	int resend_set_default_pw = 2;
	boolean show_change_pw = false, show_disconnect_dialog = false;
	DatagramSocket socket_6666 = null;
	boolean is_upgrade = false, record_close_status = false;
	int skip_upgrade_version = 0;

	int mute_status = -1;
	boolean mute_open = false;
	int from_camera_list = -1;
	boolean show_temperature_ui = false;

	boolean get_temperature_data = true, needResendTemperatureData = false,
			isWaitRecording = false;
	int micEnabled = 1;
	boolean showLandSpaceTool = false;
	int network_connection = 0;
	private boolean isDoubleClick = false;

	int mode = 0;
	float oldDist = 1.0F;
	float down_e1_x = 0, down_e1_y = 0, up_e1_x = 0, up_e1_y = 0;
	float e1_x = 0, e1_y = 0, e2_x = 0, e2_y = 0;
	float x_delta = 0, y_delta = 0, x_delta_abs = 0, y_delta_abs = 0;
	int direction = 0, OpticalZoom = 0, speed = 0;
	float oneThirdOf_renderedWidth = 0, oneThirdOf_renderedHeight = 0;
	float e3_x = 0, e3_y = 0;
	int f_size = 0;

	private int reconnectCount = 0;

	private boolean cancelled = false;

	int lastAudioSupportedState = -1;

	int no_data_count = 5;

	// Refreshes the connection, temperature and PTZ status once per second
	private Runnable mUpdateConnectionInfoTask = new Runnable() {
		public void run() {
			if (end == false) {
				play_time_ms++;
				// Until an earlier tick has rendered frames, the jitter-buffer rate is not used,
				// and half the rendered count stands in for it. For example, 30 rendered pictures
				// give 15 fps.
				if (prev_rendered_pics > 0)
					fps = NativeGSSc.native_get_jitter_debug_fps();
				else
					fps = rendered_pics / 2;

				if (fps < 0) {
					fps = 0;
				}
				TextView fps_number = (TextView) findViewById(R.id.fps_number);
				fps_number.setText(String.format("%d fps", fps));
				
				ifps = (ImageView) findViewById(R.id.LiveView);
				ifps_landspace = (ImageView) findViewById(R.id.LiveView_landspace);
				
				fpsValueOfPerSecond = NativeGSSc.fpsValue;
				// The signal icon compares the measured rate with the camera's configured rate,
				// and the configured rate is capped at 15. For example, a setting of 30 with 9
				// measured gives 9 / 15 * 100 = 60, which shows status 3. If either value is zero,
				// the division is skipped and the middle icon is shown.
				if (fps_camsetting != 0 && fpsValueOfPerSecond != 0) {
					int fpsOfMyselfSetting;
					if (fps_camsetting > 15) {
						fpsOfMyselfSetting = 15;
					} else {
						fpsOfMyselfSetting = fps_camsetting;
					}
					fps_ratio = fpsValueOfPerSecond / fpsOfMyselfSetting * 100;

					// The bands are 25 points wide. Below 25 shows icon 5 and 100 or more shows
					// icon 1, so a lower icon number means the stream is closer to its target
					// rate.
					if (fps_ratio < 25) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_5_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_5));
					} else if (fps_ratio >= 25 && fps_ratio < 50) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_4_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_4));
					} else if (fps_ratio >= 50 && fps_ratio < 75) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_3_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_3));
					} else if (fps_ratio >= 75 && fps_ratio < 100) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_2_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_2));
					} else if (fps_ratio >= 100) {
						ifps.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_connection_status_1_vertical));
						ifps_landspace
								.setImageDrawable(getResources().getDrawable(
										R.drawable.icon_connection_status_1));
					}
				} else {
					ifps.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_connection_status_3_vertical));
					ifps_landspace.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_connection_status_3));
				}

				// f_size >> 7 divides by 128, and the result is then halved. For example, 25600
				// gives 200, then 100. f_size is cleared each tick, so it only holds what arrived
				// since the last tick.
				if (1 == audio_supported_state) {
					kbps = (f_size >> 7) / 2;
						f_size = 0;
				}
				if (lastAudioSupportedState != audio_supported_state) {
					lastAudioSupportedState = audio_supported_state;
					if (1 == audio_supported_state) {
						kbps = (f_size >> 8);
						f_size = 0;
					}

				}

				font = Typeface.createFromAsset(getAssets(),
						"fonts/gothic.ttf");

				// The resolution label is written only once, on the first tick whose fps is above
				// zero.
				if (!resolution_updated && (fps > 0)) {
					resolution_status.setText(getString(R.string.resolution)
							+ " : " + src_width + " x " + src_height);
					resolution_updated = true;
					
				}

				temp_tv = (TextView) view
						.findViewById(R.id.TemperatureSupport_liveVideo);
				temp_tv_landspace = (TextView) findViewById(R.id.TemperatureSupport_liveVideo_landspace);
				temp_uni = (TextView) view.findViewById(R.id.Celsius_Fahrenheit);
				temp_uni_landspace = (TextView) findViewById(R.id.Celsius_Fahrenheit_landspace);

				// These listeners are set again on every tick, and each one replaces the previous
				// one. Each click switches the display unit and converts from the reading's unit.
				// temperature_type 0 marks a Celsius reading and 1 a Fahrenheit one. For example,
				// 25 becomes 25 * 9 / 5 + 32 = 77, and 77 becomes (77 - 32) * 5 / 9 = 25. The int
				// cast truncates toward zero, so 30 F gives -1.11, which shows as -1.
				temp_uni.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						temp_show = String.valueOf(current_temperature);
						double temperature_value = Integer
								.parseInt(temp_show);

						if ((cd.temperature_scale_is_Celsius == 1)) {
							cd.temperature_scale_is_Celsius = 0;
							if (temperature_type == 0) {
								temp_tv.setText(new Integer(
										(int) (((temperature_value * 9) / 5) + 32))
										.toString());
								temp_tv_landspace
										.setText(new Integer(
												(int) (((temperature_value * 9) / 5) + 32))
												.toString());
							} else {
								temp_tv.setText(temp_show);
								temp_tv_landspace.setText(temp_show);
							}

							temp_uni.setText(R.string.f);
							temp_uni_landspace.setText(R.string.f);
						}
						else {

							cd.temperature_scale_is_Celsius = 1;
							if (1 == temperature_type) {
								temp_tv.setText(new Integer(
										(int) (((temperature_value - 32) * 5) / 9))
										.toString());
								temp_tv_landspace
										.setText(new Integer(
												(int) (((temperature_value - 32) * 5) / 9))
												.toString());
							} else {
								temp_tv.setText(temp_show);
								temp_tv_landspace.setText(temp_show);
							}

							temp_uni.setText(R.string.c);
							temp_uni_landspace.setText(R.string.c);
						}
						// Every switch of unit ends by sending what 0 to mmHandler.
						Message msg =mmHandler.obtainMessage();
						msg.what=0;
						msg.sendToTarget();
					}
				});
				temp_uni_landspace.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						temp_show = String.valueOf(current_temperature);
						double temperature_value = Integer
								.parseInt(temp_show);

						if ((cd.temperature_scale_is_Celsius == 1)) {
							cd.temperature_scale_is_Celsius = 0;
							if (temperature_type == 0) {
								temp_tv.setText(new Integer(
										(int) (((temperature_value * 9) / 5) + 32))
										.toString());
								temp_tv_landspace
										.setText(new Integer(
												(int) (((temperature_value * 9) / 5) + 32))
												.toString());
							} else {
								temp_tv.setText(temp_show);
								temp_tv_landspace.setText(temp_show);
							}

							temp_uni.setText(R.string.f);
							temp_uni_landspace.setText(R.string.f);
						}
						else {

							cd.temperature_scale_is_Celsius = 1;
							if (1 == temperature_type) {
								temp_tv.setText(new Integer(
										(int) (((temperature_value - 32) * 5) / 9))
										.toString());
								temp_tv_landspace
										.setText(new Integer(
												(int) (((temperature_value - 32) * 5) / 9))
												.toString());
							} else {
								temp_tv.setText(temp_show);
								temp_tv_landspace.setText(temp_show);
							}

							temp_uni.setText(R.string.c);
							temp_uni_landspace.setText(R.string.c);
						}
						Message msg =mmHandler.obtainMessage();
						msg.what=0;
						msg.sendToTarget();
					}
				});

				if (support_temperature) {
					temp_tv.setTypeface(font);
					temp_tv_landspace.setTypeface(font);
					if (temperature_alarm != 0) {
						temp_tv.setTextColor(getResources().getColor(
								R.color.new_livevedio_temp_red));
						temp_tv_landspace
								.setTextColor(getResources()
										.getColor(
												R.color.new_livevedio_temp_red));
						temp_uni.setTextColor(getResources().getColor(
								R.color.new_livevedio_temp_red));
						temp_uni_landspace
								.setTextColor(getResources()
										.getColor(
												R.color.new_livevedio_temp_red));
					} else {
						temp_tv.setTextColor(getResources().getColor(
								R.color.new_livevedio_temp_blue));
						temp_tv_landspace
								.setTextColor(getResources()
										.getColor(
												R.color.new_livevedio_temp_blue));
						temp_uni.setTextColor(getResources().getColor(
								R.color.new_livevedio_temp_blue));
						temp_uni_landspace
								.setTextColor(getResources()
										.getColor(
												R.color.new_livevedio_temp_blue));
					}

					temp_show = String.valueOf(current_temperature);

					temp_tv.setTextSize(100);
					temp_tv_landspace.setTextSize(80);
					// parseInt cannot fail here, because temp_show is always built from an int.
					double temperature_value = Integer.parseInt(temp_show);

					// The reading is converted only when the chosen scale differs from the
					// reading's unit. Otherwise the raw value is shown.
					if (cd.temperature_scale_is_Celsius == 1) {

						if (temperature_type == 0) {

							temp_tv.setText(temp_show);
							temp_tv_landspace.setText(temp_show);
						} else {
							temp_tv.setText(new Integer(
									(int) (((temperature_value - 32) * 5) / 9))
									.toString());
							temp_tv_landspace
									.setText(new Integer(
											(int) (((temperature_value - 32) * 5) / 9))
											.toString());
						}

						temp_uni.setVisibility(View.VISIBLE);
						temp_uni_landspace.setVisibility(View.VISIBLE);
						temp_uni.setText(R.string.c);
						temp_uni_landspace.setText(R.string.c);
					} else {

						if (1 == temperature_type) {
							temp_tv.setText(temp_show);
							temp_tv_landspace.setText(temp_show);
						} else {
							temp_tv.setText(new Integer(
									(int) (((temperature_value * 9) / 5) + 32))
									.toString());
							temp_tv_landspace
									.setText(new Integer(
											(int) (((temperature_value * 9) / 5) + 32))
											.toString());
						}

						temp_uni.setVisibility(View.VISIBLE);
						temp_uni_landspace.setVisibility(View.VISIBLE);
						temp_uni.setText(R.string.f);
						temp_uni_landspace.setText(R.string.f);
					}

					temp_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							temp_show = String.valueOf(current_temperature);
							double temperature_value = Integer
									.parseInt(temp_show);

							if ((cd.temperature_scale_is_Celsius == 1)) {
								cd.temperature_scale_is_Celsius = 0;
								if (temperature_type == 0) {
									temp_tv.setText(new Integer(
											(int) (((temperature_value * 9) / 5) + 32))
											.toString());
									temp_tv_landspace
											.setText(new Integer(
													(int) (((temperature_value * 9) / 5) + 32))
													.toString());
								} else {
									temp_tv.setText(temp_show);
									temp_tv_landspace.setText(temp_show);
								}

								temp_uni.setText(R.string.f);
								temp_uni_landspace.setText(R.string.f);
							} else {

								cd.temperature_scale_is_Celsius = 1;
								if (1 == temperature_type) {
									temp_tv.setText(new Integer(
											(int) (((temperature_value - 32) * 5) / 9))
											.toString());
									temp_tv_landspace
											.setText(new Integer(
													(int) (((temperature_value - 32) * 5) / 9))
													.toString());
								} else {
									temp_tv.setText(temp_show);
									temp_tv_landspace.setText(temp_show);
								}

								temp_uni.setText(R.string.c);
								temp_uni_landspace.setText(R.string.c);
							}
							Message msg =mmHandler.obtainMessage();
							msg.what=0;
							msg.sendToTarget();
						}
					});
					temp_tv_landspace.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							temp_show = String.valueOf(current_temperature);
							double temperature_value = Integer
									.parseInt(temp_show);

							if ((cd.temperature_scale_is_Celsius == 1)) {
								cd.temperature_scale_is_Celsius = 0;
								if (temperature_type == 0) {
									temp_tv.setText(new Integer(
											(int) (((temperature_value * 9) / 5) + 32))
											.toString());
									temp_tv_landspace
											.setText(new Integer(
													(int) (((temperature_value * 9) / 5) + 32))
													.toString());
								} else {
									temp_tv.setText(temp_show);
									temp_tv_landspace.setText(temp_show);
								}

								temp_uni.setText(R.string.f);
								temp_uni_landspace.setText(R.string.f);
							} else {

								cd.temperature_scale_is_Celsius = 1;
								if (1 == temperature_type) {
									temp_tv.setText(new Integer(
											(int) (((temperature_value - 32) * 5) / 9))
											.toString());
									temp_tv_landspace
											.setText(new Integer(
													(int) (((temperature_value - 32) * 5) / 9))
													.toString());
								} else {
									temp_tv.setText(temp_show);
									temp_tv_landspace.setText(temp_show);
								}

								temp_uni.setText(R.string.c);
								temp_uni_landspace.setText(R.string.c);
							}
							Message msg =mmHandler.obtainMessage();
							msg.what=0;
							msg.sendToTarget();
						}
					});

					// 200 is the starting value of current_temperature and is treated as no
					// reading yet. The value is cleared and the unit and chart are hidden. Because
					// the text is then empty, the check below does not reveal the panel.
					if (current_temperature == 200) {
						temp_tv.setText("");
						temp_tv_landspace.setText("");
						temp_uni.setVisibility(View.INVISIBLE);
						temp_uni_landspace.setVisibility(View.INVISIBLE);
						temperature_chart.setVisibility(View.INVISIBLE);
					}
					// show_temperature_ui latches to true, so the panel is made visible only once.
					// The 200 check above can still hide parts of it later.
					if (!show_temperature_ui) { // show the temperature panel once a value is available
						if (!temp_tv.getText().toString().equalsIgnoreCase("")) {
							temp_tv.setVisibility(View.VISIBLE);
							temp_tv_landspace.setVisibility(View.VISIBLE);
							temp_uni.setVisibility(View.VISIBLE);
							temp_uni_landspace.setVisibility(View.VISIBLE);
							temperature_chart.setVisibility(View.VISIBLE);
							show_temperature_ui = true;
							temperaturelayout.setVisibility(View.VISIBLE);
						}
					}
					
					
	                // The flag is cleared before the task starts, so each request to resend leads
	                // to exactly one GetTemperatureInfoTask.
	                if((get_temperature_data==true)&&(needResendTemperatureData==true)){
	                	
	                	needResendTemperatureData=false;
	                	Log.i("LiveVideoActivity", "執行異步任務 2 ");
	                	new GetTemperatureInfoTask().execute(cd.camId);
	                	
	                }
					
				} else {
					// this camera does not support temperature.
					temp_tv.setVisibility(View.INVISIBLE);
					temp_tv_landspace.setVisibility(View.INVISIBLE);
					temperature_chart.setVisibility(View.INVISIBLE);
					temp_tv.setText(getString(R.string.temperature)
							+ getString(R.string.lvideo_not_supported));
					temp_tv_landspace.setText(getString(R.string.temperature)
							+ getString(R.string.lvideo_not_supported));
				}
				
				// A model_id of zero or less is treated as unknown. Each tick asks for the online
				// status and takes a nonzero model_id from the shared camera list entry with the
				// same camId. A zero from the list leaves cd.model_id as it was.
				if(cd.model_id<=0){
					sendCheckOneCamIDsOnlineStatusRequst(cd.camId);
					for(int c=0;c<shareData.camDataArrayList.size(); c++){
						if(shareData.camDataArrayList.get(c).camId.equals(cd.camId)){
							
							int check_modelID=Integer.valueOf(shareData.camDataArrayList.get(c).model_id);
							if(check_modelID!=0)
								cd.model_id=check_modelID;
						}
					}
					Log.i("LiveVideoActivity", "check_modelID =" + cd.model_id);
				}
			
				// support_alarm_two_way latches, so the microphone buttons are shown once: either
				// when the camera reports a speaker or when its model_id is in this list.
				if (!support_alarm_two_way && (cd.support_speaker == 1 || 
							cd.model_id==23||
							cd.model_id==24||
							cd.model_id==131||
							cd.model_id==151||
							cd.model_id==132||
							cd.model_id==141||
							cd.model_id==142||
							cd.model_id==111||
							cd.model_id==25||
							cd.model_id==112||
							cd.model_id==110||
							cd.model_id==201||
							cd.model_id==122)) {
					imic.setVisibility(View.VISIBLE);
					imic_landspace.setVisibility(View.VISIBLE);
					support_alarm_two_way = true;
				}

				

				// The PTZ label is rewritten only after new PTZ info arrives. Level 1 uses the
				// pan/tilt wording and level 2 the pan/tilt/zoom wording. Any other level leaves
				// the text unchanged.
				if (update_ptz_info) {

					update_ptz_info = false;
					checkPtzStatusAgagin = false;

					if (1 == ptz_supported_level) {
						if (1 == ptz_controllable) {
							pan_tilt_control_status.setText(getString(R.string.pan_tilt_control)
									+ " : "
									+ getString(R.string.pan_tilt_enable));
						} else {
							pan_tilt_control_status.setText(getString(R.string.pan_tilt_control) + " : "
									+ getString(R.string.pan_tilt_disable));
						}
					} else if (2 == ptz_supported_level) {
						if (1 == ptz_controllable) {
							pan_tilt_control_status.setText(getString(R.string.pan_tilt_zoom) + " : "
									+ getString(R.string.pan_tilt_enable));
						} else {
							pan_tilt_control_status.setText(getString(R.string.pan_tilt_zoom) + " : "
									+ getString(R.string.pan_tilt_disable));
						}
					}
				}
				// Only a PTZ update clears this flag, so checkPtzStatus runs on every tick until
				// an update arrives.
				if (checkPtzStatusAgagin) {
					Log.i("LiveVideoActivity", "CheckPtzStatus 3s now!");
					checkPtzStatus();
				}
				// This is stored after fps has been computed, so from the next tick on the
				// jitter-buffer rate is used.
				prev_rendered_pics = rendered_pics;
				
				// fps is reused here for the buffer level that the dialog logic below checks. The
				// label and resolution checks above have already used the earlier value, and the
				// next tick recomputes fps before showing it.
				fps = NativeGSSc.native_get_jitter_debug_buffer_status() / 3;
				buffer_status = NativeGSSc.native_get_jitter_decode_status();
				if(show_buffer_progress==true){
					
					// The loading dialog is dismissed once the decoder reports status 0 and frames
					// have been rendered. While the dialog is hidden, no_data_count counts down
					// once per tick. A new dialog appears only on the tick the count reaches zero,
					// and only if the decoder status is 1 or fps is zero.
					if (load_dialog.isShowing()) {
						if((buffer_status==0)&&(rendered_pics!=0)){
							load_dialog.dismiss();
							no_data_count = 5;
						}
					} else {
						no_data_count--;
					
						if ((no_data_count == 0) && ((buffer_status == 1) || (fps == 0))) {
							load_dialog = new ProgressDialog(LiveVideoActivity.this);
							try {
								load_dialog.show();
							} catch (WindowManager.BadTokenException e) {
								Log.i("LiveVideoActivity","BadTokenException" + e);
							}
							no_data_count = 5;
						}
					}
				}
			

				mHandler.postDelayed(mUpdateConnectionInfoTask, 1000);
			}
		}
	};
	
	
}

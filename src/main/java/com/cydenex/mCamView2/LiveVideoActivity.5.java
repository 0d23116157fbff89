package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.cydenex.SVPlayer.SVideoPlayer2;
import com.cydenex.SVPlayer.VideoCenter;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;

public class LiveVideoActivity extends Activity implements GestureDetector.OnGestureListener, ViewPager.OnPageChangeListener,
		View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener {

	// Variables for recording

	private static AudioRecord recorder = null;
	private static Thread recordingThread = null;
	private static boolean isRecording = false;

	SVideoPlayer2 livePlayer;
	TextureView textureView;

	RelativeLayout buttonlayout;
	RelativeLayout buttonlayout_landspace;
	LinearLayout dotLayout;
	RelativeLayout icon_feature_layout;
	RelativeLayout icon_feature_layout_landspace;
	ViewFlipper live_flip;
	ViewPagerListen mViewPager;
	TextView resolution_status;
	RelativeLayout temperature_chart_layout;
	RelativeLayout temperaturelayout;

	int rs485_enabled;

	int modelID = -1;

	int ptz_controllable = -1;
	int ptz_supported_level = 0;

	int src_width = 0;
	int src_height = 0;
	float rendered_width = 0.0f;
	float rendered_height = 0.0f;
	boolean start_rendering = false;
	boolean update_ptz_info = false;
	boolean video_digital_scaled = false;
	boolean support_temperature = false;

	Handler mmHandler = null;

	Timer T = new Timer();

	private int liveWidth;
	private int liveHeight;

	static DatagramSocket sock_6037 = null;
	private int bufferSize = 0;

	boolean end = false;
	boolean mute = false;
	boolean is_upgrade;

	private CustomProgressDialog dialog;

	private boolean isDoubleClick;

	int current_temperature = 200;
	int temperature_type = -1;
	int temperature_alarm = 0;
	float x_delta, y_delta;
	float x_delta_abs, y_delta_abs;
	int direction, speed;
	float oneThirdOf_renderedWidth, oneThirdOf_renderedHeight;

	private void initSocket6037() {
		sock_6037 = null;
		if (sock_6037 == null) {
			try {
				sock_6037 = new DatagramSocket();
			} catch (SocketException e) {
				if (sock_6037 != null) {
					if (sock_6037.isConnected()) {
						sock_6037.disconnect();
					}

					if (!sock_6037.isClosed()) {
						sock_6037.close();
					}
				}

				try {
					sock_6037 = new DatagramSocket();
				} catch (SocketException e1) {
					e1.printStackTrace();
				}

			}
		}
	}

	private void setVideoPlayer() {
		textureView = (TextureView) findViewById(R.id.liveVideoView);
		livePlayer = new SVideoPlayer2(this, textureView, true);
		livePlayer.enablePlaybackBuffer();
		VideoCenter.getInstance().register(this.livePlayer);
		livePlayer.setSimpleOnGestureListener(this);
		livePlayer.setOnStateChangeListener(new SVideoPlayer2.OnStateChangeListener() {

			@Override
			public void onFileFinish() {
			}

			@Override
			public void onDrawStart() {
				if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
					liveHeight = textureView.getHeight();
					liveWidth = textureView.getWidth();
				}

				start_rendering = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				src_width = livePlayer.getVideoResolution().width;
				src_height = livePlayer.getVideoResolution().height;
				if (dialog.isShowing()) {
					dialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resolution_status.setText(LiveVideoActivity.this.getString(R.string.resolution) + " : " + src_width + " x " + src_height);
						}
					});
				}
			}

			@Override
			public void onWaitData() {
			}

			@Override
			public void onTimeout() {
			}
		});

	}

	public void run_6038_thread() {

		new Thread() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {
					Log.i("LiveVideoActivity", "Thread listen on 6038 start!");
					// udp 6038
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					socket.setBroadcast(false);
					socket.bind(new InetSocketAddress(6038));
					byte[] buf = new byte[1514];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					int msg_type;
					socket.setSoTimeout(100);
					while (end == false) {

						try {
							socket.receive(packet);
							msg_type = Utility.toUnsigned(buf[5]);
							Log.d("LiveVideoActivity", String.format("msg_type = 0x%x", msg_type));
							Message msg;

							switch (msg_type) {
							case 0x1f:
							case 0x3e:
							case 0x57:
								isMotorControllable(buf, msg_type);
								break;
							case 0x8f:
								if (NewHomeListPage.Debug_only) {
									Log.d("LiveVideoActivity", String.format("mic______msg_type = 0x%x", msg_type));
								}
								isMicControl(buf, msg_type);
								break;
							case 0x9a:
								isTemperatureInformation(buf, msg_type);
								support_temperature = true;
								if (NewHomeListPage.Debug_only) {
									Log.d("LiveVideoActivity", String.format("TEMP______msg_type = 0x%x", msg_type));
								}
								break;
							case 0xE4:
								msg = mmHandler.obtainMessage();
								msg.what = msg_type;
								msg.sendToTarget();
								break;
							case 0xE8:
								msg = mmHandler.obtainMessage();
								msg.what = msg_type;
								msg.sendToTarget();
								break;
							case 0xE0:
							case 0xE1:
							case 0xE2:
								msg = mmHandler.obtainMessage();
								msg.what = msg_type;
								msg.sendToTarget();
								if (NewHomeListPage.Debug_only) {
									Log.d("LiveVideoActivity", String.format("ss______msg_type = 0x%x", msg_type));
								}
								break;
							case 0x1a:
							case 0x1b:
								showupgrade(buf, msg_type);
								break;
							case 0xF2:
								isDisconnectInformation(buf, msg_type);
								if (!is_upgrade) {
									msg = mmHandler.obtainMessage();
									msg.what = msg_type;
									msg.sendToTarget();
								}
								break;
							default:
								break;
							}
						} catch (InterruptedIOException il) {
							// receive timed out; check the end flag and wait again
						}
					}
				} catch (Exception e) {
					Log.e("LiveVideoActivity", "S: Error: " + e);
				} finally {
					if (socket != null) {
						socket.close();
					}

					Log.i("LiveVideoActivity", "Thread listen on 6038 ended!");
				}
			}// end of run.
		}.start();
	}

	int live_current_flip_state;

	public void switchLayoutStateTo(int switchTo) {
		// the flipper is always brought back to its first state
		int next_flip_state = 0;
		while (live_current_flip_state != next_flip_state) {

			if (live_current_flip_state > next_flip_state) {
				live_current_flip_state--;
				live_flip.setInAnimation(inFromLeftAnimation());
				live_flip.setOutAnimation(outToRightAnimation());
				live_flip.showPrevious();
			} else {
				live_current_flip_state++;
				live_flip.setInAnimation(inFromRightAnimation());
				live_flip.setOutAnimation(outToLeftAnimation());
				live_flip.showNext();
			}

		}
	}

	Animation outToLeftAnimation() {
		Log.i("LiveVideoActivity", "outToLeftAnimation");
		Animation outtoLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	private Animation inFromRightAnimation() {
		Log.i("LiveVideoActivity", "inFromRightAnimation");
		Animation inFromRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, +1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private Animation outToRightAnimation() {
		Log.i("LiveVideoActivity", "outToRightAnimation");
		Animation outtoRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, +1.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	private Animation inFromLeftAnimation() {
		Log.i("LiveVideoActivity", "inFromLeftAnimation");
		Animation inFromLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	// gesture detecture

	@Override
	public boolean onDown(MotionEvent e) {

		Log.i("LiveVideoActivity", "kent onDown ");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		final float e1_x = e1.getX();
		final float e1_y = e1.getY();
		final float e2_x = e2.getX();
		final float e2_y = e2.getY();

		if (ptz_supported_level == 0 || ptz_controllable == 0) {
			Log.e("LiveVideoActivity", "Camera doesn't support PTZ or not controllable");
			return false;
		}
		try {

			Log.e("LiveVideoActivity", String.format("onFling()-- e1 = (%f, %f); e2 = (%f, %f)", e1_x, e1_y, e2_x, e2_y));

			x_delta = e2_x - e1_x;
			y_delta = e2_y - e1_y;
			x_delta_abs = Math.abs(x_delta);
			y_delta_abs = Math.abs(y_delta);
			Log.e("morgan", "scroll:x_delta_abs = " + x_delta_abs + "  y_delta_abs = " + y_delta_abs);
			if (y_delta_abs < 30 && x_delta_abs < 30) {
				Log.e("morgan", "scroll too samll");
				return false; // this scroll is really small. ignore it.
			}

			direction = 5;
			speed = 1;
			if (x_delta_abs >= y_delta_abs) {
				// pan
				if (0 < x_delta) {
					direction = 8;
				} else {
					direction = 9;
				}

				oneThirdOf_renderedWidth = rendered_width / 3;
				if (x_delta_abs < oneThirdOf_renderedWidth) {
					speed = 0;
				} else if (x_delta_abs < (oneThirdOf_renderedWidth * 2)) {
					speed = 1;
				} else {
					speed = 2;
				}
			} else {
				// tilt
				if (0 < y_delta) {
					direction = 6;
				} else {
					direction = 7;
				}

				oneThirdOf_renderedHeight = rendered_height / 3;
				if (y_delta_abs < oneThirdOf_renderedHeight) {
					speed = 0;
				} else if (y_delta_abs < (oneThirdOf_renderedHeight * 2)) {
					speed = 1;
				} else {
					speed = 2;
				}
			}

			panTiltCamear(direction, speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (!isDoubleClick) {
			buttonlayout = (RelativeLayout) findViewById(R.id.buttonlayout);
			buttonlayout.setVisibility(View.GONE);
			buttonlayout_landspace.setVisibility(View.GONE);
			icon_feature_layout.setVisibility(View.GONE);
			this.temperaturelayout.setVisibility(View.GONE);
			icon_feature_layout_landspace.setVisibility(View.GONE);
			temperature_chart_layout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
			dotLayout.setVisibility(View.GONE);

			this.video_digital_scaled = true;

			this.isDoubleClick = true;
		} else {
			buttonlayout.setVisibility(View.VISIBLE);
			buttonlayout_landspace.setVisibility(View.INVISIBLE);
			icon_feature_layout.setVisibility(View.VISIBLE);
			this.temperaturelayout.setVisibility(View.VISIBLE);
			icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			dotLayout.setVisibility(View.VISIBLE);
			this.isDoubleClick = false;
			livePlayer.resetFrameWhenDeviceRotated();
		}
		return false;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// landscape
			if (buttonlayout_landspace.getVisibility() == View.VISIBLE) {
				buttonlayout_landspace.setVisibility(View.INVISIBLE);
			} else {
				buttonlayout_landspace.setVisibility(View.VISIBLE);
			}

			if (icon_feature_layout_landspace.getVisibility() == View.VISIBLE) {
				icon_feature_layout_landspace.setVisibility(View.INVISIBLE);
			} else {
				icon_feature_layout_landspace.setVisibility(View.VISIBLE);
			}

		}
	}

	private void startRecording() {
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
					bufferSize);
			recorder.startRecording();
			isRecording = true;

			recordingThread = new Thread(new Runnable() {
				@Override
				public void run() {
					writeAudioData();
				}
			}, "AudioRecorder Thread");

			recordingThread.start();
		} catch (Exception ex) {
			Log.e("LiveVideoActivity", "Exception, keep trying.", ex);
		}

	}

	int volume;

	private void writeAudioData() {

		byte[] data = new byte[1600];
		byte[] u_data = new byte[800];


		InetAddress local = null;
		int serverPort = 6037;

		int pkt_len = 814;
		byte[] msg = new byte[pkt_len];

		msg[0] = (byte) 0xAB;
		msg[1] = (byte) 0xcd;
		msg[2] = (byte) 0x03;
		msg[3] = (byte) 0x2a;
		msg[4] = (byte) 0x01; // id
		msg[5] = (byte) 0x90; // content type
		msg[6] = (byte) 0x01; // Channel id
		msg[7] = (byte) 0x01;
		msg[8] = (byte) 0x00;
		msg[9] = (byte) 0xb2;
		msg[10] = (byte) 0x20;


		msg[msg.length - 3] = (byte) 0xfe;
		msg[msg.length - 2] = (byte) 0x00;
		msg[msg.length - 1] = (byte) 0x00;

		int read;


		try {
			local = InetAddress.getByName("127.0.0.1");
		} catch (UnknownHostException e1) {
			Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + e1.toString());
		}

		while (isRecording) {

			read = recorder.read(data, 0, 1600);

			if (-3 != read && !this.mute) {


				UlawEncoderInputStream.encode(data, 0, u_data, 0, 1600, volume);

				System.arraycopy(u_data, 0, msg, 11, 800);
				DatagramPacket p = new DatagramPacket(msg, msg.length, local, serverPort);
				try {
					sock_6037.send(p);
				} catch (NullPointerException n) {
					Log.e("LiveVideoActivity", "NullPointerException, n = " + n.toString());
				} catch (IOException ie) {
					Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
				}
			}
		}
	}

	public static void stopRecording() {

		if (recorder != null) {
			isRecording = false;
			recorder.stop();
			recorder.release();
			recorder = null;
			recordingThread = null;
		}
	}

	int isMotorControllable(byte[] pkt, int msg_type) {
		int i, controllable, model_id;

		int moving_speed = 0;
		int dataLen = pkt[2];
		int controllable_ret = 0;

		dataLen = (dataLen << 8) + pkt[3];
		dataLen = Math.min(dataLen, pkt.length - 2);
		rs485_enabled = -1;

		controllable = -1;
		model_id = -1;
		for (i = 6; i < dataLen;) {
			switch (pkt[i]) {

			case 0x2b:
				controllable = pkt[i + 2];
				break;
			case 0x2a:
				moving_speed = pkt[i + 2];
				break;
			case 0x28:
				model_id = Utility.toUnsigned(pkt[i + 2]);
				break;

			case 0x48:
				rs485_enabled = pkt[i + 2];
				break;

			case 0x01:
				break;

			default:
				Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[i]));
				break;
			}
			i += 2 + Utility.toUnsigned(pkt[i + 1]);
		}

		if (modelID <= 0) {
			modelID = model_id;
		}
		if (0x57 == msg_type) {
			if (ptz_controllable < 0 && controllable > 0) {
				ptz_controllable = controllable - 1;
				ptz_supported_level = PTZSupportedLevel();
				update_ptz_info = true;
			}

		} else {
			Log.d("LiveVideoActivity", String.format("isMotorControllable Parse done. controllable = %d, model_id = %d, moving_speed = %d", controllable,
					model_id, moving_speed));

			if (model_id > 0) {
				ptz_supported_level = PTZSupportedLevel();
				if (2 == ptz_supported_level) {
					if (rs485_enabled <= 0) {
						controllable = 0;
					}
					update_ptz_info = true;
				}
			}

			if (ptz_controllable < 0 && controllable >= 0) {
				ptz_controllable = controllable;
				update_ptz_info = true;
			}
			controllable_ret = controllable;
		}

		return controllable_ret;
	}

	int isTemperatureInformation(byte[] pkt, int msg_type) {
		int i;
		int dataLen = pkt[2];

		dataLen = (dataLen << 8) + pkt[3];
		dataLen = Math.min(dataLen, pkt.length - 2);
		i = 6;
		while (i < dataLen) {
			switch (pkt[i]) {
			case (byte) 0xAA:
				current_temperature = pkt[i + 2];
				if (NewHomeListPage.Debug_only) {
					Log.i("LiveVideoActivity", "current_temperature ====== " + current_temperature);
				}
				break;

			case (byte) 0xAD:
				temperature_type = pkt[i + 2];
				if (NewHomeListPage.Debug_only) {
					Log.i("LiveVideoActivity", "temperature_type ====== " + temperature_type);
				}
				break;
			case (byte) 0xAF:
				temperature_alarm = pkt[i + 2];
				if (NewHomeListPage.Debug_only) {
					Log.i("LiveVideoActivity", "temperature_alarm ====== " + temperature_alarm);
				}
				break;

			case 0x01:

				break;

			default:
				Log.e("LiveVideoActivity", String.format("unknown variable 0x%x", pkt[i]));
				break;
			}
			i += 2 + Utility.toUnsigned(pkt[i + 1]);
		}

		return i;
	}

}

/*
 * Reads CameraData, the Home flag and the SSID_wifi text from the extras, draws that text as a QR
 * code, then starts a TCPThread that reports answers to mHandler as message 155 carrying a
 * QRCodePackage, while handler arms a 100-second timer. A package whose QR code id equals the
 * text's first character stops the listener, sets add_cam_show and opens the name dialog. If none
 * matches in time, the timer stops the listener and shows an error whose OK finishes. The name
 * dialog checks the name, fills a CameraData from the package and returns it in the original
 * intent with RESULT_OK, and onDestroy cancels both the timer and the listener.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.QRCodePackage;
import com.cydenex.utility.TCPThread;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;

/**
 * Last step of camera Wi-Fi setup. It shows the SSID and password that WifiEasyEasySetup1 encoded
 * as a QR code for the camera to read, and waits on TCP 9000 for the camera's answer; an answer
 * carrying this code's check character names the camera, which goes back as CameraData.
 */
public class WifiEasyEasySetup3 extends Activity {
	static final String _TAG = "WifiEasyEasySetup3";
	/**
	 * Id passed to showDialog and checked in onCreateDialog.
	 */
	private static final int wifi_set_camera_name_dialog = 1;

	String ssid_and_pw, first_char;
	CameraData cd;
	Bundle bundle;
	Intent intent;
	/**
	 * 1 keeps the passed cd and offers its name; 0 makes the dialog create a new CameraData.
	 */
	int from_home = 0;
	Handler mHandler, handler;
	TCPThread tcpThread;
	/**
	 * Set before the name dialog opens; onCreateDialog and the OK handler read the camera's id,
	 * password, model and function bits from it.
	 */
	QRCodePackage qrCodePackage;
	/**
	 * Set once the camera has answered, which disarms the 100 s timeout.
	 */
	boolean add_cam_show = false;
	ZwaveShareData shareData = ZwaveShareData.instance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_easy_setup_3);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
		ViewGroup root = (ViewGroup) findViewById(R.id.relayout);
		shareData.setFont(root, mFont);
		ControlProcess.getInstance().addActivity(this);
		if (!SplashScreen.disable_chash_handle)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(WifiEasyEasySetup3.this));

		intent = getIntent();
		bundle = intent.getExtras();
		cd = (CameraData) bundle.getSerializable("CameraData");
		from_home = bundle.getInt("Home");
		// SSID_wifi must be present and non-empty, since its first character is taken below.
		ssid_and_pw = bundle.getString("SSID_wifi");
		// The check character that the camera's answer must start with.
		first_char = ssid_and_pw.substring(0, 1);
		encode(ssid_and_pw);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Other message codes only reach super.
				if (msg.what == 155) {
					QRCodePackage read = (QRCodePackage) msg.getData().getSerializable("qrCodeRead");
					Log.i(_TAG, "get qr code string = " + read.getCamID());
					// A package with another id is ignored and listening goes on.
					if (read.getQrCodeID().equals(first_char)) {
						qrCodePackage = read;
						add_cam_show = true;
						closeListenTCPThread();
						// A managed dialog is built once by onCreateDialog and reused on later
						// showDialog calls, so the name field keeps its text.
						showDialog(wifi_set_camera_name_dialog);
					}
				}
				super.handleMessage(msg);
			}
		};

		handler = new Handler();
		// Runs on the main thread after 100000 ms (100 s); add_cam_show set by a match makes it do
		// nothing.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (!add_cam_show) {
					closeListenTCPThread();
					MsgDialog md = new MsgDialog(WifiEasyEasySetup3.this, R.string.error, R.string.new_add_wifi_unconnect_title, false, R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
					md.Show();
				}
			}
		}, 100000);
		// Started after mHandler exists, so its messages have somewhere to land.
		tcpThread = new TCPThread(mHandler, first_char);
		tcpThread.start();

		Button back_btn = (Button) findViewById(R.id.Btn_back);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops the pending timeout so it cannot show a dialog for a finished activity.
		handler.removeCallbacksAndMessages(null);
		closeListenTCPThread();
		super.onDestroy();
	}

	/**
	 * Called on a match, on timeout and from onDestroy; an IOException from closing is only
	 * printed.
	 */
	protected void closeListenTCPThread() {
		if (tcpThread != null) {
			try {
				tcpThread.closeListening();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == wifi_set_camera_name_dialog) {
			View view = LayoutInflater.from(this).inflate(R.layout.wifi_info_add_camera_dialog, null);
			final EditText camera_name = (EditText) view.findViewById(R.id.camera_name_edit);
			((TextView) view.findViewById(R.id.id_txt)).setText(qrCodePackage.getCamID());
			((TextView) view.findViewById(R.id.pw_txt)).setText(qrCodePackage.getCamPassword());
			// A new home's control is named after the home.
			if (1 == from_home && cd != null)
				camera_name.setText(cd.name);

			// Not cancelable, so only OK or Cancel leave it, and Cancel finishes the setup without
			// a result.
			dialog = new AlertDialogiOSLike(this).setTitle(R.string.camera_found).setView(view).setCancelable(false)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String cam_name = camera_name.getText().toString();
							// Checks run in order: blank name, more than 20 characters, then a
							// name already used by any camera ignoring case ("Cam" clashes with
							// "cam"). Each failure shows its reason and returns without a result.
							if (cam_name.trim().length() == 0) {
								showNameError(R.string.cameraName_cannot_be_null);
								return;
							}
							// Length is counted before trimming, so spaces count toward the 20.
							if (cam_name.length() > 20) {
								showNameError(R.string.cameraNameExceedsMaxLength);
								return;
							}
							for (CameraData cameraData : shareData.camDataArrayList) {
								if (cam_name.equalsIgnoreCase(cameraData.name)) {
									showNameError(R.string.camera_name_can_not_be_the_same);
									return;
								}
							}
							// A new CameraData is made unless the screen came from a home (Home 1)
							// with a cd passed.
							if (0 == from_home || cd == null)
								cd = new CameraData();
							cd.name = cam_name;
							cd.camId = qrCodePackage.getCamID();
							cd.password = qrCodePackage.getCamPassword();
							cd.model_id = qrCodePackage.getModelID();
							cd.function_bits = qrCodePackage.getFunctionBit();
							cd.save_admin = 1;
							cd.streamingType = 0;
							cd.updateIcon = 1;
							// getFileStreamPath names an entry under the app's private files
							// directory after camId; mkdir creates it as a directory and its
							// result is not checked.
							File dir = getFileStreamPath(cd.camId);
							cd.path = dir.toString();
							dir.mkdir();

							// The updated CameraData replaces the incoming one in the bundle,
							// which goes back on the same intent.
							bundle.putSerializable("CameraData", cd);
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).create();
		}
		return dialog;
	}

	/** A refused name shows why, and OK reopens the name dialog with the name kept. */
	private void showNameError(int msgId) {
		new AlertDialogiOSLike(this).setTitle(msgId).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						showDialog(wifi_set_camera_name_dialog);
					}
				}).show();
	}

	/**
	 * Renders the text as a QR code into the page's image; the UTF-8 hint lets non-ASCII SSIDs and
	 * passwords be encoded.
	 */
	private void encode(String text) {
		// Draws a 500 by 500 module grid; a WriterException is only printed, leaving the image
		// empty.
		QRCodeWriter writer = new QRCodeWriter();
		try {
			EnumMap<EncodeHintType, Object> hint = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 500, 500, hint);
			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Set modules become opaque black, the rest opaque white.
					pixels[y * width + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			((ImageView) findViewById(R.id.wifi_qrcode_image)).setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}

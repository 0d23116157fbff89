/*
 * Walks each way of adding a camera through its screens under Robolectric: local search, Wi-Fi
 * setup and QR scan. Robolectric does not chain activities itself. Each test therefore takes the
 * intent a screen started for a result with next(), builds the following screen from it, and hands
 * results back with receiveResult, ending with the CameraData the first screen returns. setUp
 * resets CameraStandIn and shared state and fakes the phone's Wi-Fi connection before every test.
 * idle lets background threads and main-looper tasks move on together.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.ZwaveShareData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.CameraStandIn;

/**
 * Adding a camera from NewUseForItemlAddCamera by local search, by Wi-Fi setup (steps 1 and 3)
 * and by QR scan, against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraPartsTest {
	/**
	 * The ids the local search is expected to list, in this order; the no-camera test takes each
	 * one offline.
	 */
	static final String[] CAMERAS = {"001002003", "001002004", "001002005"};

	@Before
	public void setUp() throws Exception {
		// Resets camera state, such as cameras set offline, so an earlier test does not leak into
		// this one.
		CameraStandIn.reset();
		// Drops the static shared-data instance left behind by an earlier test.
		ZwaveShareData.shareData_Instance = null;
		// The app came up through the splash, so ControlProcess keeps the screens open.
		SplashScreen.run_splash = true;
		// Fakes the connection: the SSID "Home" is expected in the Wi-Fi dialog, and the address's
		// last byte 37 appears as hex "25" in the QR code.
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.37"));
		shadowOf(info).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(info);
		// The add screens look up the phone's hotspot name as well.
		ReflectionHelpers.callInstanceMethod(wifi, "setWifiApConfiguration",
				ReflectionHelpers.ClassParameter.from(WifiConfiguration.class, new WifiConfiguration()));
	}

	/**
	 * Sleeps 50 ms for real, so other threads run, and then advances the main looper by 50 ms, in
	 * ms/50 rounds: idle(500) does 10 rounds, and less than 50 does nothing.
	 */
	static void idle(int ms) throws InterruptedException {
		for (int i = 0; i < ms / 50; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	static NewUseForItemlAddCamera addScreen() {
		Bundle extras = new Bundle();
		extras.putInt("Home", 0);
		// setup() runs create, start and resume, so the screen's buttons are ready to click.
		return Robolectric.buildActivity(NewUseForItemlAddCamera.class, new Intent().putExtras(extras)).setup().get();
	}

	static IntentForResult next(Activity from, Class<?> expected) {
		// Takes the next started-for-result intent off the queue, so a second call gets the one
		// after it. The intent returned later routes the result back through receiveResult.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		return next;
	}

	static CameraData resultCamera(Activity screen) {
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Reads the camera as the serializable "CameraData" extra of the screen's result intent.
		return (CameraData) shadowOf(screen).getResultIntent().getExtras().getSerializable("CameraData");
	}

	static List<String> searchRows(LocalSearch search) throws InterruptedException {
		ListView list = (ListView) search.findViewById(R.id.local_search_list);
		TextView msg = (TextView) search.findViewById(R.id.local_search_msg);
		String searching = search.getString(R.string.local_search_searching);
		// Waits while the message still reads "searching", at most 200 rounds of 50 ms, about 10
		// s.
		for (int wait = 0; wait < 200 && searching.equals(msg.getText().toString()); wait++)
			idle(50);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i).toString().split(" ")[0]);
		return rows;
	}

	@Test
	public void localSearchListsTheCamerasOnTheNetworkAndAddsTheChosenOneWithItsPassword() throws Exception {
		NewUseForItemlAddCamera add = addScreen();
		add.findViewById(R.id.local_search_button).performClick();
		IntentForResult toSearch = next(add, LocalSearch.class);
		LocalSearch search = Robolectric.buildActivity(LocalSearch.class, toSearch.intent).setup().get();

		assertEquals(Arrays.asList(CAMERAS), searchRows(search));
		ListView list = (ListView) search.findViewById(R.id.local_search_list);
		// Position 1 is the second row, camera 001002004.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

		IntentForResult toPassword = next(search, IdPasswordSettings.class);
		assertEquals("001002004", ((CameraData) toPassword.intent.getExtras().getSerializable("CameraData")).camId);
		IdPasswordSettings password = Robolectric.buildActivity(IdPasswordSettings.class, toPassword.intent).setup().get();
		((ClearableEditText) password.findViewById(R.id.cameraName_editText)).setText("Porch");
		((ClearableEditText) password.findViewById(R.id.password_editText)).setText("123456");
		password.findViewById(R.id.ok_idPasswd).performClick();

		// The password screen's result goes to the search screen, which then finishes and passes
		// the camera on to the add screen.
		shadowOf(search).receiveResult(toPassword.intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
		assertTrue(search.isFinishing());
		shadowOf(add).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		CameraData added = resultCamera(add);
		assertEquals("001002004", added.camId);
		assertEquals("Porch", added.name);
		assertEquals("123456", added.password);
	}

	@Test
	public void localSearchWithNoCameraAnsweringSaysSoAndAddsNothing() throws Exception {
		for (String id : CAMERAS)
			CameraStandIn.camera(id).online = false;
		NewUseForItemlAddCamera add = addScreen();
		add.findViewById(R.id.local_search_button).performClick();
		LocalSearch search = Robolectric.buildActivity(LocalSearch.class, next(add, LocalSearch.class).intent).setup().get();

		// With every camera offline, the search ends with no rows, shows the "none" message and
		// leaves the screen open.
		assertEquals(new ArrayList<String>(), searchRows(search));
		assertEquals(search.getString(R.string.local_search_none),
				((TextView) search.findViewById(R.id.local_search_msg)).getText().toString());
		assertFalse(search.isFinishing());
	}

	/** Reads the QR code shown on the Wi-Fi setup page as the camera does. */
	static String readQrCode(WifiEasyEasySetup3 page) throws Exception {
		Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.wifi_qrcode_image)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// Copies the ARGB pixels row by row, with the stride equal to the width, for ZXing's
		// luminance source.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		// Throws if no QR code is found in the image.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/** The camera, having read the code, calls the phone back on TCP 9000. */
	static void cameraAnswers(String answer) throws Exception {
		// Tries the phone's listener on localhost port 9000 every 50 ms until it accepts. After
		// more than 200 refused tries, about 10 s, it rethrows; other I/O errors are not retried.
		for (int tries = 0; ; tries++) {
			try {
				Socket s = new Socket("127.0.0.1", 9000);
				OutputStream out = s.getOutputStream();
				out.write(answer.getBytes(StandardCharsets.US_ASCII));
				out.flush();
				s.close();
				return;
			} catch (java.net.ConnectException e) {
				if (tries > 200)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	static WifiEasyEasySetup1 wifiStep1(String wifiPassword) {
		Bundle extras = new Bundle();
		extras.putInt("Home", 0);
		WifiEasyEasySetup1 step1 = Robolectric.buildActivity(WifiEasyEasySetup1.class, new Intent().putExtras(extras)).setup().get();
		step1.findViewById(R.id.next).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog shows the SSID from the faked Wi-Fi connection.
		assertEquals("Home", ((TextView) dialog.findViewById(R.id.SSID)).getText().toString());
		((EditText) dialog.findViewById(R.id.password_edit)).setText(wifiPassword);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the confirm button, so the start of step 3 is recorded before
		// next() looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		return step1;
	}

	@Test
	public void wifiSetupShowsTheNetworkAsQrCodeAndAddsTheCameraThatAnswersIt() throws Exception {
		WifiEasyEasySetup1 step1 = wifiStep1("secret");
		IntentForResult toStep3 = next(step1, WifiEasyEasySetup3.class);
		ActivityController<WifiEasyEasySetup3> c = Robolectric.buildActivity(WifiEasyEasySetup3.class, toStep3.intent).setup();
		WifiEasyEasySetup3 step3 = c.get();

		String code = readQrCode(step3);
		// check character, the phone's last address byte (37) in hex, SSID and password
		assertEquals("25Home&!^~secret", code.substring(1));
		// The answer starts with the same check character. The dash-separated fields that follow
		// are the camera id, the password and the model id 25, which is asserted below.
		cameraAnswers(code.charAt(0) + "-001002004-123456-25-f220400");
		Dialog found = null;
		// Polls up to 100 rounds, about 5 s, for a showing dialog that has the id field, skipping
		// any other dialog.
		for (int wait = 0; wait < 100 && found == null; wait++) {
			idle(50);
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && d.findViewById(R.id.id_txt) != null)
				found = d;
		}
		assertNotNull("no camera-found dialog", found);
		assertEquals("001002004", ((TextView) found.findViewById(R.id.id_txt)).getText().toString());
		((EditText) found.findViewById(R.id.camera_name_edit)).setText("Porch");
		((AlertDialog) found).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		CameraData cd = resultCamera(step3);
		assertEquals("001002004", cd.camId);
		assertEquals("123456", cd.password);
		assertEquals("Porch", cd.name);
		assertEquals(25, cd.model_id);
		// Step 1 passes the camera on and sets camColor to 1.
		shadowOf(step1).receiveResult(toStep3.intent, shadowOf(step3).getResultCode(), shadowOf(step3).getResultIntent());
		assertEquals(1, resultCamera(step1).camColor);
		c.destroy();
	}

	@Test
	public void wifiSetupIgnoresAnAnswerToAnotherCodeAndGivesUpAfterItsTime() throws Exception {
		WifiEasyEasySetup1 step1 = wifiStep1("secret");
		IntentForResult toStep3 = next(step1, WifiEasyEasySetup3.class);
		ActivityController<WifiEasyEasySetup3> c = Robolectric.buildActivity(WifiEasyEasySetup3.class, toStep3.intent).setup();
		WifiEasyEasySetup3 step3 = c.get();
		// Picks a check character that differs from the code's: 'B' if the code starts with 'A',
		// else 'A'.
		char other = readQrCode(step3).charAt(0) == 'A' ? 'B' : 'A';
		Dialog before = ShadowDialog.getLatestDialog();
		cameraAnswers(other + "-001002004-123456-25-f220400");
		idle(500);
		// The same latest dialog means the mismatched answer opened no dialog.
		assertTrue(before == ShadowDialog.getLatestDialog());

		// Moves the looper clock 100 s ahead without real waiting, past the time the screen waits
		// for an answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		AlertDialog gaveUp = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(gaveUp.isShowing());
		gaveUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(step3.isFinishing());
		shadowOf(step1).receiveResult(toStep3.intent, shadowOf(step3).getResultCode(), shadowOf(step3).getResultIntent());
		// A cancelled setup leaves step 1 open.
		assertFalse(step1.isFinishing());
		c.destroy();
	}

	/** A preview frame (NV21) showing the QR code of the text. */
	static byte[] frame(String text, Camera.Size size) throws Exception {
		// A square QR matrix as tall as the frame, so it fits the preview's shorter side.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		// NV21 is a full luma plane of width × height followed by half as many chroma bytes:
		// 640×480 gives 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 0xFF);
		// Centres the code horizontally: (640 − 480) / 2 = 80.
		int left = (size.width - m.getWidth()) / 2;
		for (int y = 0; y < m.getHeight() && y < size.height; y++)
			for (int x = 0; x < m.getWidth(); x++)
				if (m.get(x, y))
					nv21[y * size.width + left + x] = 0;
		return nv21;
	}

	static Camera startScan(CameraTestActivity scan) {
		// The preview view is the first child of the frame.
		CameraPreview preview = (CameraPreview) ((FrameLayout) scan.findViewById(R.id.cameraPreview)).getChildAt(0);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric creates no surface, so the test calls the holder's callbacks itself, with
		// 640×480.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, 640, 480);
		}
		// Reads the screen's private camera field by reflection.
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Parameters parameters = camera.getParameters();
		// Sets the preview size that frame() then builds its bytes for.
		parameters.setPreviewSize(640, 480);
		camera.setParameters(parameters);
		return camera;
	}

	@Test
	public void qrScanPreviewHandsFramesToTheScannerAndAddsTheScannedCamera() throws Exception {
		// The scan screen opens the camera only with this permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		NewUseForItemlAddCamera add = addScreen();
		add.findViewById(R.id.scan_qr_code_button).performClick();
		IntentForResult toScan = next(add, CameraTestActivity.class);
		CameraTestActivity scan = Robolectric.buildActivity(CameraTestActivity.class, toScan.intent).setup().get();

		Camera camera = startScan(scan);
		// The scanned text carries the id and password, separated by a comma.
		shadowOf(camera).invokePreviewCallback(frame("001002004,123456", camera.getParameters().getPreviewSize()));

		CameraData scanned = resultCamera(scan);
		assertEquals("001002004", scanned.camId);
		assertEquals("123456", scanned.password);
		shadowOf(add).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("001002004", resultCamera(add).camId);
	}

	@Test
	public void qrScanOfACodeWithoutACameraIdSaysSoAndScansOn() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		NewUseForItemlAddCamera add = addScreen();
		add.findViewById(R.id.scan_qr_code_button).performClick();
		CameraTestActivity scan = Robolectric.buildActivity(CameraTestActivity.class, next(add, CameraTestActivity.class).intent).setup().get();

		Camera camera = startScan(scan);
		shadowOf(camera).invokePreviewCallback(frame("not-a-camera-code", camera.getParameters().getPreviewSize()));
		// After a code without a camera id, the preview stops while the error dialog shows.
		assertFalse(shadowOf(camera).isPreviewing());
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the error restarts the preview, and the screen keeps scanning without
		// finishing.
		assertTrue(shadowOf(camera).isPreviewing());
		assertFalse(scan.isFinishing());
	}
}

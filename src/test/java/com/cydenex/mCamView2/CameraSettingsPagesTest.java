/*
 * Robolectric tests that open the app's camera and control settings pages the way a user reaches
 * them, then check what CameraStandIn recorded from each submit. setUp starts CameraStandIn and
 * resets it, clears shared statics, stores two cameras and builds the home list, then waits until
 * both cameras report their model ids. From there the helpers home, cameraInfo or controlInfo,
 * menu and open each click a button and build the started activity from the intent that click
 * produced. Tests change controls, press update, read the setting values back from CameraStandIn,
 * and reopen the page to check it shows them. until pumps the main looper between polls because
 * the pages answer on background tasks.
 */
package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.SettingsScreensTest.returnResult;
import static com.cydenex.mCamView2.SettingsScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.utility.ZwaveShareData;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import standin.CameraStandIn;
import standin.Camera;

/**
 * The settings pages of a camera and of the home's control, opened as a user opens them: the home
 * list loads the cameras and their online state, a camera's row opens NewHomeCameraInfo (the
 * home's settings button NewHomeControlInfo), whose menu opens the pages; the camera-settings menu
 * (OtherSettings) asks the camera for the admin login first. The camera stand-in answers on 6037.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsPagesTest {
	/**
	 * Ids of the control and of two cameras. add stores each camera with HUB as its home, and the
	 * tests look each one up again by these strings in ZwaveShareData and in CameraStandIn.
	 */
	static final String HUB = "001002003", CAM = "001002004", GARAGE = "001002005";

	Context context;
	NewHomeListPage homes;

	@Before
	public void setUp() throws Exception {
		// reset comes after start, so settings written by an earlier test in the same JVM do not
		// carry into this one.
		CameraStandIn.start();
		CameraStandIn.reset();
		// Statics outlive a single test in one JVM. The shared data instance, the splash flag and
		// the network-check flag are set back before the home list is built, because the list
		// reads them as it loads.
		ZwaveShareData.shareData_Instance = null;
		SplashScreen.run_splash = true;
		NewHomeListPage.skip_check_network = false;
		context = RuntimeEnvironment.getApplication();
		add(HUB, "Home");
		add(CAM, "Porch");
		// setup() drives the home list through create, start and resume, and its tasks then ask
		// each camera for its details.
		homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		// Later screens read the loaded CameraData, so the test blocks until the replies have
		// filled in both cameras' model ids.
		until(() -> camera(CAM).model_id == 25 && camera(HUB).model_id == 111);
		// The phone is on the cameras' network.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// Only the Wi-Fi connection info changes here. It is set after the home list has loaded,
		// and the later pages read it when they open.
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.50"));
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	@After
	public void tearDown() throws InterruptedException {
		// The end flag is raised first so the 6038 listener loop can leave. join then waits at
		// most three seconds; if the thread is still running after that, the test goes on anyway.
		NewHomeListPage.end_6038_thread = true;
		if (NewHomeListPage.listener_6038 != null)
			NewHomeListPage.listener_6038.join(3000);
	}

	/** A camera as the add-camera pages store it. */
	void add(String camId, String name) {
		// The last argument is the camera's viewing password. The admin-login test expects the
		// page to show it as "123456".
		LiveViewTest.add(context, camId, HUB, name, "123456");
	}

	/** Runs the main looper, its clock going on, until the condition holds (the pages' tasks answer from 6037). */
	static void until(Callable<Boolean> condition) throws Exception {
		// There are at most 200 rounds. Each one moves the looper clock 100 ms, so delayed posts
		// come due, and sleeps 50 ms of real time so socket threads can answer. That caps a wait
		// at about 20 s of looper time.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		// Reached only when the condition stayed false for all 200 rounds.
		throw new AssertionError("timed out");
	}

	/**
	 * Linear search of the shared camera list. It returns null for an id the list has not loaded
	 * yet, which is why the garage test checks for null before reading model_id.
	 */
	static CameraData camera(String camId) {
		for (CameraData cd : ZwaveShareData.instance().camDataArrayList)
			if (cd.camId.equals(camId))
				return cd;
		return null;
	}

	/** The home's dashboard, opened from the home list. */
	NewHomeMainPage home() throws Exception {
		// The label must match the home list row text exactly: name, home and online state.
		return new HomesAndCamerasTest().openHome(homes, "Home | Home | Online");
	}

	/** What a tap on the camera's name in the home's camera list opens. */
	NewHomeCameraInfo cameraInfo() throws Exception {
		return SettingsScreensTest.cameraInfo(home(), "Porch");
	}

	/** What the home's settings button opens. */
	NewHomeControlInfo controlInfo() throws Exception {
		return click(home(), R.id.homemain_settings_btn, NewHomeControlInfo.class);
	}

	/** Starts the screen that the last click on the caller started, with the caller's intent. */
	static <T extends Activity> T next(Activity caller, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each click pairs with one next.
		// With no pending start it returns null and the getComponent call throws.
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The screen is built with the caller's intent, so its extras (the CameraData among them)
		// reach it the way they would on a phone.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	static <T extends Activity> T click(Activity caller, int button, Class<T> screen) {
		caller.findViewById(button).performClick();
		return next(caller, screen);
	}

	/** The camera-settings menu, once the camera has told it what it supports. */
	static OtherSettings menu(Activity info) throws Exception {
		// The menu fills its adapter only after the camera has replied, so callers get a list they
		// can tap.
		final OtherSettings menu = click(info, R.id.camera_bt, OtherSettings.class);
		until(() -> menu.getExpandableListAdapter() != null);
		return menu;
	}

	/** Taps the menu entry with this label, opening its group first. */
	static void tap(OtherSettings menu, int label) {
		// Search every group and child for the label's text; the first match wins.
		ExpandableListView list = menu.getExpandableListView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (menu.getString(label).equals(adapter.getChild(g, c))) {
					// The group is expanded first because a child of a collapsed group has no flat
					// list position to click.
					list.expandGroup(g);
					// The packed child position is turned into the flat position that
					// performItemClick expects; the child index c is passed as the row id.
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
					return;
				}
		// Reached only when no child in any group matches, such as a feature the camera did not
		// report.
		fail("no entry " + menu.getString(label));
	}

	static <T extends Activity> T open(OtherSettings menu, int label, Class<T> screen) {
		tap(menu, label);
		return next(menu, screen);
	}

	/** The dialog shown last, once it shows this message. */
	static AlertDialog dialog(final Activity a, final int message) throws Exception {
		// The latest dialog may still be an earlier one, so the wait checks that it shows and that
		// its android.R.id.message text equals this string.
		until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			TextView m = d == null ? null : (TextView) d.findViewById(android.R.id.message);
			return d != null && d.isShowing() && m != null && a.getString(message).equals(m.getText().toString());
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(AlertDialog d, int which) {
		// Idling afterwards runs what the click posted to the main looper, such as a dismissal or
		// the next dialog, before the caller looks again.
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wrongAdminPasswordIsRefusedAndTheRightOneOpensTheMenu() throws Exception {
		// With the camera's admin password changed, the stored login is refused. The first dialog
		// is therefore the user-name error, and its positive button brings up the login dialog.
		CameraStandIn.camera(CAM).adminPassword = "gate7";
		final OtherSettings menu = click(cameraInfo(), R.id.camera_bt, OtherSettings.class);

		press(dialog(menu, R.string.usernameerror), DialogInterface.BUTTON_POSITIVE);
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		((EditText) login.findViewById(R.id.username_edit)).setText("admin");
		((EditText) login.findViewById(R.id.password_edit)).setText("gate7");
		press(login, DialogInterface.BUTTON_POSITIVE);

		until(() -> menu.getExpandableListAdapter() != null);
		// Four groups appear only once the login has succeeded and the camera has described its
		// features.
		assertEquals(4, menu.getExpandableListAdapter().getGroupCount());
		// The password that worked is stored in the shared CameraData, so later pages log in with
		// it.
		assertEquals("gate7", camera(CAM).save_password);
	}

	@Test
	public void adminLoginChangedOnTheCameraIsWhatTheMenuAndTheCameraInfoGoOnWith() throws Exception {
		NewHomeCameraInfo info = cameraInfo();
		OtherSettings menu = menu(info);
		tap(menu, R.string.admin_login);
		final OtherSettingsAdminLogin page = next(menu, OtherSettingsAdminLogin.class);
		until(() -> page.update_bt != null);
		// The page starts from the camera's current login: user admin and the viewing password
		// that add stored.
		assertEquals("admin", page.admin_user.getText());
		assertEquals("123456", page.IPCPW.getText());

		page.admin_pw.setText("s3cret");
		page.admin_pw_confirm.setText("s3cret");
		page.IPCPW.setText("654321");
		page.update_bt.performClick();
		until(page::isFinishing);
		Camera cam = CameraStandIn.camera(CAM);
		assertEquals("s3cret", cam.adminPassword);
		assertEquals("654321", cam.viewPassword);

		// returnResult hands the finished page's result to the menu. The menu's back button then
		// returns CameraData carrying both new passwords to the camera info screen.
		returnResult(menu, page);
		menu.findViewById(R.id.other_settings_back).performClick();
		CameraData back = (CameraData) shadowOf(menu).getResultIntent().getSerializableExtra("CameraData");
		assertEquals("s3cret", back.save_password);
		assertEquals("654321", back.password);
	}

	@Test
	public void statusLedModeSetIsTheModeTheCameraReportsNext() throws Exception {
		OtherSettings menu = menu(cameraInfo());
		final SetStatusLED page = open(menu, R.string.status_led_control, SetStatusLED.class);
		// The page first shows the camera's default mode, always off.
		until(() -> page.button_alwaysOff.isChecked());
		page.findViewById(R.id.RelativeLayout_ConditionalOff).performClick();
		page.update_bt.performClick();
		until(page::isFinishing);

		final SetStatusLED again = open(menu, R.string.status_led_control, SetStatusLED.class);
		until(() -> again.button_conditionalOff.isChecked());
		// Conditional off is written to the camera as 2, and the reopened page turns that 2 back
		// into its conditional-off button.
		assertEquals(2, CameraStandIn.camera(CAM).intSetting(0x18));
	}

	@Test
	public void alarmPushSettingsAreRegisteredAndTheLevelsKept() throws Exception {
		NewHomeCameraInfo info = cameraInfo();
		final PushNotification page = click(info, R.id.push_bt, PushNotification.class);
		// psi is set once the camera's alarm reply has been read.
		until(() -> page.psi != null);
		Spinner motion = (Spinner) page.findViewById(R.id.motion_sp);
		// Reopening reads the stored value back to the spinner: position 7 was stored as 8, and 8
		// shows as position 7 again.
		assertEquals(2, motion.getSelectedItemPosition());
		assertEquals("Off", page.p_sound_tb.getText().toString());
		page.p_sound_tb.performClick();
		motion.setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		page.findViewById(R.id.push_update).performClick();
		until(page::isFinishing);

		Camera cam = CameraStandIn.camera(CAM);
		// Position 7 of the motion spinner goes to the camera as 8.
		assertEquals(8, cam.intSetting(0x86));
		// The registration request carries 4 under 0xA6, and returnResult later puts the same 4
		// into the camera's push_event.
		assertEquals(4, SettingsScreensTest.tlvInt(CameraStandIn.lastRequest(0x88), 0xA6));
		// The registration id the app holds is sent as text under 0xA5.
		assertEquals(com.google.android.gcm.GCMBaseIntentService.now_regID, cam.textSetting(0xA5));
		returnResult(info, page);
		assertEquals(4, camera(CAM).push_event);

		final PushNotification again = click(info, R.id.push_bt, PushNotification.class);
		until(() -> again.psi != null);
		assertEquals(7, ((Spinner) again.findViewById(R.id.motion_sp)).getSelectedItemPosition());
		assertTrue(again.p_sound_tb.isChecked());
		assertEquals("On", again.p_sound_tb.getText().toString());
	}

	@Test
	public void pushPageOfACameraWithoutPirAndDiHidesTheirRows() throws Exception {
		// The garage's alarm reply gives 0xFFFFFFFF for PIR and DI: their labels and toggles go.
		add(GARAGE, "Garage");
		// The home list, opened again, loads the camera added after it.
		homes = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		// The garage is added after the first home list has loaded, so the test waits for the
		// rebuilt list to report its model id, 23.
		until(() -> camera(GARAGE) != null && camera(GARAGE).model_id == 23);
		final PushNotification page = click(SettingsScreensTest.cameraInfo(home(), "Garage"), R.id.push_bt, PushNotification.class);
		until(() -> page.psi != null);
		// Motion keeps both its label and its toggle; only PIR and DI go.
		assertTrue(page.findViewById(R.id.montion_txt).isShown() && page.p_motion_tb.isShown());
		// The message of each check is the view's resource name, so a failure names the row that
		// stayed visible.
		for (int id : new int[] {R.id.pir_txt, R.id.push_pir_tb, R.id.di_txt, R.id.push_di_tb})
			assertFalse(page.getResources().getResourceEntryName(id), page.findViewById(id).isShown());
	}

	@Test
	public void sensorThresholdsOfTheControlAreSetAndReadBack() throws Exception {
		// The sensor entry is opened from the control's menu; the values land on the HUB record.
		OtherSettings menu = menu(controlInfo());
		final NewHomeSensor page = open(menu, R.string.sensor, NewHomeSensor.class);
		until(() -> page.psi != null);
		// 35 is the control's upper threshold before the test writes a new one.
		assertEquals("35", page.higher.getText().toString());
		page.higher.setText("30");
		page.lower.setText("12");
		page.findViewById(R.id.update_bt).performClick();
		until(page::isFinishing);

		Camera hub = CameraStandIn.camera(HUB);
		assertEquals(30, hub.intSetting(0xAB));
		assertEquals(12, hub.intSetting(0xAC));
		final NewHomeSensor again = open(menu, R.string.sensor, NewHomeSensor.class);
		until(() -> again.psi != null);
		// Only the lower value is checked on reopening; 30 and 12 have already been checked on the
		// control itself.
		assertEquals("12", again.lower.getText().toString());
	}

	@Test
	public void imageSettingsChosenOnTheirPickersAreSentAndShownNextTime() throws Exception {
		NewHomeCameraInfo info = cameraInfo();
		// vsd_get is static. Clearing it before the click makes the wait see this page's load, not
		// one left over from an earlier page.
		VideoSettings.vsd_get = null;
		final VideoSettings hub = click(info, R.id.video_bt, VideoSettings.class);
		until(() -> VideoSettings.vsd_get != null);
		final VideoSettingsVideo page = click(hub, R.id.video_videoSettings, VideoSettingsVideo.class);

		SetBrightness brightness = click(page, R.id.brightness_label_videoSettingsVideo, SetBrightness.class);
		// Each picker takes one choice and is left by its cancel_videoSettings button;
		// returnResult carries the picker's result to the video page before the next picker opens.
		brightness.findViewById(R.id.RelativeLayout_brightness_8).performClick();
		brightness.findViewById(R.id.cancel_videoSettings).performClick();
		returnResult(page, brightness);
		SetSharpness sharpness = click(page, R.id.sharpness_label_videoSettingsVideo, SetSharpness.class);
		sharpness.findViewById(R.id.RelativeLayout_sharpness_2).performClick();
		sharpness.findViewById(R.id.cancel_videoSettings).performClick();
		returnResult(page, sharpness);
		SetVideoColor color = click(page, R.id.videocolor_label_videoSettingsVideo, SetVideoColor.class);
		color.findViewById(R.id.RelativeLayout_BlackWhite).performClick();
		color.findViewById(R.id.cancel_videoSettings).performClick();
		returnResult(page, color);
		page.update_bt.performClick();
		// The video page hides its update button once the camera has answered, which is the sign
		// the values were sent.
		until(() -> page.update_bt.getVisibility() == android.view.View.INVISIBLE);

		Camera cam = CameraStandIn.camera(CAM);
		// Brightness 8, sharpness 2 and black-and-white as 1 are what the three pickers sent.
		assertEquals(8, cam.intSetting(0x19));
		assertEquals(2, cam.intSetting(0x57));
		assertEquals(1, cam.intSetting(0x41));
		VideoSettings.vsd_get = null;
		final VideoSettings again = click(info, R.id.video_bt, VideoSettings.class);
		until(() -> VideoSettings.vsd_get != null);
		VideoSettingsVideo shown = click(again, R.id.video_videoSettings, VideoSettingsVideo.class);
		// The reopened video page shows brightness as its number and the colour mode as its label
		// string.
		assertEquals("8", text(shown, R.id.brightness_videoSettingsVideo));
		assertEquals(shown.getString(R.string.black_and_white), text(shown, R.id.videocolor_videoSettingsVideo));
	}

	@Test
	public void nightModeSetToManualNightIsWhatTheControlReportsNext() throws Exception {
		NewHomeControlInfo info = controlInfo();
		VideoSettings.vsd_get = null;
		final VideoSettings hub = click(info, R.id.video_bt, VideoSettings.class);
		until(() -> VideoSettings.vsd_get != null);
		final VideoSettingsNightModeControl page = click(hub, R.id.control_nightMode, VideoSettingsNightModeControl.class);
		// The page starts in automatic mode, read from the control.
		until(() -> page.auto_rb != null && page.auto_rb.isChecked());
		// Manual has to be chosen before its night option counts.
		page.manual_rb.performClick();
		page.night_rb.performClick();
		page.findViewById(R.id.night_mode_update_button).performClick();
		until(page::isFinishing);

		// Manual night is stored on the control as 2, and the reopened page shows both manual and
		// night checked.
		assertEquals(2, CameraStandIn.camera(HUB).intSetting(0x36));
		final VideoSettingsNightModeControl again = click(hub, R.id.control_nightMode, VideoSettingsNightModeControl.class);
		until(() -> again.manual_rb != null && again.manual_rb.isChecked());
		assertTrue(again.night_rb.isChecked());
	}

	@Test
	public void wiredNetworkSetToAFixedAddressIsWhatTheCameraReportsNext() throws Exception {
		OtherSettings menu = menu(cameraInfo());
		final OtherSettingsnetworkWired page = open(menu, R.string.network_wired_network, OtherSettingsnetworkWired.class);
		until(() -> page.update_bt != null);
		page.wired_static.performClick();
		page.IPaddr.setText("192.168.1.77");
		page.update_bt.performClick();
		until(page::isFinishing);

		Camera cam = CameraStandIn.camera(CAM);
		// Choosing static stores 0 for the mode.
		assertEquals(0, cam.intSetting(0x75));
		// The address goes over as one int, first octet in the highest byte: 192, 168, 1 and 77
		// give 0xC0, 0xA8, 0x01 and 0x4D.
		assertEquals(0xC0A8014D, cam.intSetting(0x76));
		final OtherSettingsnetworkWired again = open(menu, R.string.network_wired_network, OtherSettingsnetworkWired.class);
		until(() -> again.update_bt != null);
		assertTrue(again.wired_static.isChecked());
		assertEquals("192.168.1.77", again.IPaddr.getText().toString());
	}

	/** The Wi-Fi page with the camera's scan listed. */
	static OtherSettingsnetwork wifi(OtherSettings menu) throws Exception {
		final OtherSettingsnetwork page = open(menu, R.string.network_wifiSecurity, OtherSettingsnetwork.class);
		// osnwsd holds the camera's Wi-Fi reply once it has been read.
		until(() -> page.osnwsd != null);
		android.widget.CheckBox on = (android.widget.CheckBox) page.findViewById(R.id.wifi_state_cb);
		// A click toggles the box, so it is clicked only when Wi-Fi is off. Clicking it when on
		// would turn Wi-Fi off.
		if (!on.isChecked())
			on.performClick();
		// At least two access points must come back from the camera's scan before a test picks
		// rows.
		until(() -> page.listAdapter.count >= 2);
		return page;
	}

	/** Taps the name of the row'th access point. */
	static void tapAccessPoint(OtherSettingsnetwork page, int row) {
		ListView list = page.getListView();
		// The row view is built straight from the adapter with no recycled view, and its name view
		// is clicked, not the list row.
		page.listAdapter.getView(row, null, list).findViewById(R.id.network_name).performClick();
	}

	@Test
	public void accessPointAddedByHandIsJoinedWithItsKey() throws Exception {
		final OtherSettingsnetwork page = wifi(menu(cameraInfo()));
		ListView list = page.getListView();
		// The list's row just past the scanned access points is the one that opens the add page.
		list.getAdapter().getView(page.listAdapter.count, null, list).performClick();
		OtherSettingsnetworkWifiAddAP add = next(page, OtherSettingsnetworkWifiAddAP.class);
		add.ssid_set.setText("Cabin");
		add.wpa.performClick();
		add.update_bt.performClick();
		returnResult(page, add);
		// The hand-added point joins the two scanned ones, at index 2.
		assertEquals(3, page.listAdapter.count);

		tapAccessPoint(page, 2);
		AlertDialog key = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) key.findViewById(R.id.pw)).setText("cabin-key-1");
		press(key, DialogInterface.BUTTON_POSITIVE);
		Camera cam = CameraStandIn.camera(CAM);
		// The join is sent after the key dialog's positive button. The wait ends once the camera
		// holds the new SSID, then checks that the key and the WPA choice (2) arrived with it.
		until(() -> "Cabin".equals(cam.textSetting(0x5B)));
		assertEquals("cabin-key-1", cam.textSetting(0x60));
		assertEquals(2, cam.intSetting(0x5C));
	}

	@Test
	public void wifiAddressSetOnTheScanInfoPageIsWhatTheCameraReportsNext() throws Exception {
		final OtherSettingsnetwork page = wifi(menu(cameraInfo()));
		// The settings button of the first scanned row opens that access point's address page.
		page.listAdapter.getView(0, null, page.getListView()).findViewById(R.id.network_settings).performClick();
		final OtherSettingsnetworkWifiScanInfo info = next(page, OtherSettingsnetworkWifiScanInfo.class);
		info.wired_static.performClick();
		info.IPaddr.setText("192.168.1.88");
		info.Netmask.setText("255.255.255.0");
		info.gateway.setText("192.168.1.1");
		info.DNS1.setText("192.168.1.1");
		info.DNS2.setText("192.168.1.1");
		info.update_bt.performClick();
		until(info::isFinishing);

		Camera cam = CameraStandIn.camera(CAM);
		// The Wi-Fi side stores its own mode and address: 0 for static, and 0xC0A80158 from octets
		// 192, 168, 1 and 88.
		assertEquals(0, cam.intSetting(0x7D));
		assertEquals(0xC0A80158, cam.intSetting(0x7E));
	}

	@Test
	public void pppoeAccountSetIsWhatTheCameraReportsNext() throws Exception {
		OtherSettings menu = menu(cameraInfo());
		final OtherSettingsnetworkAdv page = open(menu, R.string.network_advanced, OtherSettingsnetworkAdv.class);
		until(() -> page.update_bt != null);
		// PPPoE has to be switched on before its account fields are sent.
		page.findViewById(R.id.pppoe_on_RB).performClick();
		page.pppoe_user.setText("dsl-user");
		page.pppoe_pw.setText("dsl-pass");
		page.pppoe_pw_confirm.setText("dsl-pass");
		page.update_bt.performClick();
		until(page::isFinishing);

		Camera cam = CameraStandIn.camera(CAM);
		// PPPoE on is stored as 1, alongside the user name.
		assertEquals(1, cam.intSetting(0x83));
		assertEquals("dsl-user", cam.textSetting(0x84));
		final OtherSettingsnetworkAdv again = open(menu, R.string.network_advanced, OtherSettingsnetworkAdv.class);
		until(() -> again.update_bt != null);
		// The password comes back from the camera, so the reopened page shows the one that was
		// sent.
		assertEquals("dsl-pass", again.pppoe_pw.getText());
	}

	@Test
	public void emailAlarmByScheduleIsSentWithItsRecipientAndShownNextTime() throws Exception {
		OtherSettings menu = menu(cameraInfo());
		final OtherSettingsscheduleEmailAlarm page = open(menu, R.string.schedule_Emailftp_alarm, OtherSettingsscheduleEmailAlarm.class);
		// is_init_finish is set once the page has shown the camera's current values.
		until(() -> page.is_init_finish);
		// Motion is already a trigger in the camera's default alarm settings.
		assertTrue(((android.widget.CheckBox) page.findViewById(R.id.motionCB)).isChecked());
		page.findViewById(R.id.scheduleRB).performClick();
		page.findViewById(R.id.sendTGBT).performClick();
		page.emailET1.setText("owner@home.test");
		page.findViewById(R.id.emailalarm_update_button).performClick();
		until(page::isFinishing);

		Camera cam = CameraStandIn.camera(CAM);
		// The recipient, the schedule choice (1) and the value 4 sent with them are what the
		// camera holds after update.
		assertEquals("owner@home.test", cam.textSetting(0x88));
		assertEquals(1, cam.intSetting(0x87));
		assertEquals(4, cam.intSetting(0x6C));
		final OtherSettingsscheduleEmailAlarm again = open(menu, R.string.schedule_Emailftp_alarm, OtherSettingsscheduleEmailAlarm.class);
		until(() -> again.is_init_finish);
		assertEquals("owner@home.test", again.emailET1.getText());
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.scheduleRB)).isChecked());
	}

	@Test
	public void speakerAlarmTriggersAndLoopsAreSentAndShownNextTime() throws Exception {
		OtherSettings menu = menu(cameraInfo());
		final OtherSettingsscheduleSpeakerAlarm page = open(menu, R.string.schedule_schedule_speaker_alarm, OtherSettingsscheduleSpeakerAlarm.class);
		until(() -> page.update_bt != null);
		assertTrue(((android.widget.CheckBox) page.findViewById(R.id.motionCB)).isChecked());
		// PIR is added to motion, which is already checked, giving the trigger value 17 checked
		// below.
		page.findViewById(R.id.PirCB).performClick();
		((Spinner) page.findViewById(R.id.alarm_loop_Spinner)).setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		page.update_bt.performClick();
		until(page::isFinishing);

		Camera cam = CameraStandIn.camera(CAM);
		assertEquals(17, cam.intSetting(0xB5));
		// Spinner position 5 is stored as 6 and read back to position 5.
		assertEquals(6, cam.intSetting(0xB6));
		final OtherSettingsscheduleSpeakerAlarm again = open(menu, R.string.schedule_schedule_speaker_alarm, OtherSettingsscheduleSpeakerAlarm.class);
		until(() -> again.update_bt != null);
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.PirCB)).isChecked());
		assertEquals(5, ((Spinner) again.findViewById(R.id.alarm_loop_Spinner)).getSelectedItemPosition());
	}

	@Test
	public void sdCardRecordingAlwaysAndCircularIsWhatTheCameraReportsNext() throws Exception {
		OtherSettings menu = menu(cameraInfo());
		final OtherSettingsscheduleSD page = open(menu, R.string.schedule_schedule_sdcard_record, OtherSettingsscheduleSD.class);
		until(() -> page.ossscd != null);
		// The toggle turns recording on, and circular recording is chosen below it.
		page.findViewById(R.id.recordingTB).performClick();
		page.findViewById(R.id.other_schedule_circular_record_radioButton).performClick();
		page.findViewById(R.id.sd_card_update_button).performClick();
		until(page::isFinishing);

		Camera cam = CameraStandIn.camera(CAM);
		// The values 2 and 1 are what the camera holds, and the reopened page turns them back into
		// the toggle and the radio button.
		assertEquals(2, cam.intSetting(0x95));
		assertEquals(1, cam.intSetting(0x96));
		final OtherSettingsscheduleSD again = open(menu, R.string.schedule_schedule_sdcard_record, OtherSettingsscheduleSD.class);
		until(() -> again.ossscd != null);
		assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.recordingTB)).isChecked());
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.other_schedule_circular_record_radioButton)).isChecked());
	}

	@Test
	public void timeZoneChosenOnTheCitiesPageIsSetOnTheCamera() throws Exception {
		OtherSettings menu = menu(cameraInfo());
		final OtherSettingsadminTimeInfo page = open(menu, R.string.admin_date_time, OtherSettingsadminTimeInfo.class);
		// osadtd holds the camera's time reply once it has been read.
		until(() -> page.osadtd != null);
		CitiesActivity cities = click(page, R.id.admin_forwardArrow, CitiesActivity.class);
		((kankan.wheel.widget.WheelView) cities.findViewById(R.id.country)).setCurrentItem(20);
		cities.findViewById(R.id.admin_cities_update).performClick();
		// Setting the zone needs a confirmation; its positive button sends the zone.
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		until(() -> CameraStandIn.camera(CAM).intSetting(0x70) == 21);
		// The camera restarts; the page waits for it before it returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
		assertTrue(cities.isFinishing());
		// The cities page finished once the wait ended, and its result then makes the date-time
		// page finish too.
		returnResult(page, cities);
		assertTrue(page.isFinishing());
	}

	@Test
	public void firmwareUpgradeShowsTheCamerasProgressUntilItRestarts() throws Exception {
		OtherSettings menu = menu(cameraInfo());
		final OtherSettingsUpgrade page = open(menu, R.string.admin_upgrade, OtherSettingsUpgrade.class);
		// The upgrade request names a server on the same machine and a firmware file the server
		// holds.
		page.FTPserver.setText("127.0.0.1");
		page.Username.setText("anonymous");
		page.Password.setText("anonymous");
		page.FirmwareName.setText("fw_L3.bin");
		page.findViewById(R.id.admin_upgrade).performClick();
		until(() -> page.custom_dialog.isShowing());
		// The custom dialog shows the reboot message while the camera reports its progress.
		assertEquals(page.getString(R.string.admin_reboot), shadowOf(page.custom_dialog).getMessage().toString());
		// The request bytes are read as ISO-8859-1, which maps each byte to one char, so the file
		// name can be found in them.
		assertTrue(new String(CameraStandIn.lastRequest(0x19), "ISO-8859-1").contains("fw_L3.bin"));
		// Going back leaves this page before the second upgrade is tried.
		page.findViewById(R.id.other_settings_back).performClick();

		// A file that the server doesn't hold: the camera can't download it, the page says so, and
		// it stops asking for the progress.
		final OtherSettingsUpgrade again = open(menu, R.string.admin_upgrade, OtherSettingsUpgrade.class);
		again.FTPserver.setText("127.0.0.1");
		again.Username.setText("anonymous");
		again.Password.setText("anonymous");
		again.FirmwareName.setText("fw_L3.bim");
		again.findViewById(R.id.admin_upgrade).performClick();
		// The download error dialog's positive button finishes the page.
		press(dialog(again, R.string.admin_downloadError), DialogInterface.BUTTON_POSITIVE);
		assertTrue(again.isFinishing());
		// No progress poll (message 0) is left pending on the handler after the error.
		assertFalse(((Handler) ReflectionHelpers.getField(again, "mProgressHandler")).hasMessages(0));
	}

	@Test
	public void wifiAddressMissingAPartIsRefusedWhenSavedOnLeaving() throws Exception {
		final OtherSettingsnetwork page = wifi(menu(cameraInfo()));
		page.listAdapter.getView(0, null, page.getListView()).findViewById(R.id.network_settings).performClick();
		final OtherSettingsnetworkWifiScanInfo info = next(page, OtherSettingsnetworkWifiScanInfo.class);
		info.wired_static.performClick();
		// An address with three octets only.
		info.IPaddr.setText("192.168.1");
		info.findViewById(R.id.other_settings_back).performClick();
		// Back with unsaved changes asks whether to save. Saying yes sends the address through the
		// range check, which shows the email_range error.
		press(dialog(info, R.string.do_you_want_save), DialogInterface.BUTTON_POSITIVE);
		dialog(info, R.string.email_range);
		// The page stays open after the error so the user can correct the address.
		assertFalse(info.isFinishing());
		// Half a second gives any send time to reach the camera before the check below.
		Thread.sleep(500);
		// The Wi-Fi mode is still 1, the value before static was chosen, so nothing was sent.
		assertEquals(1, CameraStandIn.camera(CAM).intSetting(0x7D));
	}
}

/*
 * Drives the camera settings pages the way a user would, starting from an opened home and a
 * camera's row, and checks what each page shows or what CameraStandIn records as sent. setUp
 * starts CameraStandIn, prepares the home list through NewHomeListPageTest and gives the phone a
 * Wi-Fi connection before any test opens a page. A page that asks for a value starts a chooser for
 * result: openChooser builds that chooser from the caller's own intent, and returnResult feeds its
 * outcome back, so the chooser's button must be pressed between the two calls. Tests then wait
 * with until for the page to finish its work or for the request to arrive.
 */
package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.CameraSettingsPagesTest.click;
import static com.cydenex.mCamView2.CameraSettingsPagesTest.menu;
import static com.cydenex.mCamView2.CameraSettingsPagesTest.open;
import static com.cydenex.mCamView2.CameraSettingsPagesTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.CameraStandIn;

/**
 * The camera-settings screens that the settings pages open, reached from the home list: the home,
 * its camera list, the camera's row, its settings menu; the camera stand-in answers on 6037.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	/**
	 * Id of the camera whose recorded settings and requests the tests read back from
	 * CameraStandIn; the reboot test expects this id inside the request text.
	 */
	static final String CAM = "001002004";

	/**
	 * Used only for its setUp and tearDown, which prepare and undo the home list state that this
	 * class builds on.
	 */
	NewHomeListPageTest homes = new NewHomeListPageTest();
	NewHomeMainPage home;

	@Before
	public void setUp() throws Exception {
		CameraStandIn.start();
		homes.setUp();
		// Opens the first home from a newly built NewHomeListPage whose list shows the two given
		// rows, and keeps the resulting dashboard for the tests.
		home = new HomesAndCamerasTest().openHome(Robolectric.buildActivity(NewHomeListPage.class).setup().get(),
				"Home | Home | Online", "Garage | Camera | Online");
		// The phone is on the cameras' network.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// The address is set on the WifiInfo first, and that object is then installed as the
		// WifiManager's connection info, so code that asks the manager for its connection sees
		// this address.
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.50"));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
	}

	@After
	public void tearDown() throws InterruptedException {
		// Only the home list state is undone here; nothing in this method stops or resets
		// CameraStandIn.
		homes.tearDown();
	}

	/** What a tap on the camera's name in the home's camera list opens. */
	static NewHomeCameraInfo cameraInfo(NewHomeMainPage home, String name) {
		// The tap goes to the camName view inside the row rather than to the row itself; that
		// click is what starts NewHomeCameraInfo.
		HomesAndCamerasTest.row(HomesAndCamerasTest.cameras(home), name).findViewById(R.id.camName).performClick();
		return HomesAndCamerasTest.open(home, NewHomeCameraInfo.class);
	}

	/** Starts the chooser that the caller asked for, with the caller's intent. */
	static <T extends Activity> T openChooser(Activity caller, Class<T> chooser) {
		// Takes the next activity the caller started for result. The assertion fails the test if
		// it is not the expected chooser, instead of building the chooser from an unrelated
		// intent.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(chooser.getName(), started.intent.getComponent().getClassName());
		// Built with the caller's intent so that the extras the page put in it, such as the
		// current value, reach the chooser as they would on a device.
		return Robolectric.buildActivity(chooser, started.intent).setup().get();
	}

	/** Hands the chooser's result to the caller's onActivityResult. */
	static void returnResult(Activity caller, Activity chooser) {
		// Uses the chooser's own intent as the request, along with the result code and result
		// intent that its last button set. Call this only after that button was pressed.
		shadowOf(caller).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
	}

	/**
	 * The view must be a TextView; any other view type makes the cast throw.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void frameRateChosenOnTheStreamSettingsIsSentOnSave() throws Exception {
		final MobileSettings page = click(cameraInfo(home, "Porch"), R.id.stream_bt, MobileSettings.class);
		// The taps below come only after the page has set msd_get.
		until(() -> page.msd_get != null);
		page.findViewById(R.id.framerate_label_mobileSettings).performClick();
		SetFrameRate chooser = openChooser(page, SetFrameRate.class);
		// Picks the row at the position of 5 in the chooser's choices list, so the test does not
		// depend on where 5 sits in that list.
		shadowOf((ListView) chooser.findViewById(R.id.set_choice_list)).performItemClick(chooser.choices.indexOf(5));
		// The chooser is closed with cancel_videoSettings, and the check after returnResult shows
		// that the picked 5 still reaches the page, shown as "5 fps".
		chooser.findViewById(R.id.cancel_videoSettings).performClick();
		returnResult(page, chooser);
		assertEquals("5 fps", text(page, R.id.framerate_value_mobileSettings));

		page.findViewById(R.id.update_mobileSettings).performClick();
		// Saving sends the value to the camera; the wait ends once CameraStandIn's copy of CAM
		// holds 5 under setting 0x207.
		until(() -> CameraStandIn.camera(CAM).intSetting(0x207) == 5);
	}

	@Test
	public void nightModeScheduleTimeComesBackToTheNightModePage() throws Exception {
		home.findViewById(R.id.homemain_settings_btn).performClick();
		// Path: the dashboard's settings button opens NewHomeControlInfo, its video button opens
		// VideoSettings, and that hub opens the night mode control.
		NewHomeControlInfo info = HomesAndCamerasTest.open(home, NewHomeControlInfo.class);
		VideoSettings hub = click(info, R.id.video_bt, VideoSettings.class);
		final VideoSettingsNightModeControl page = click(hub, R.id.control_nightMode, VideoSettingsNightModeControl.class);
		until(() -> page.nmd != null);
		page.findViewById(R.id.night_mode_value_relativeLayout).performClick();
		VideoSettingsNightModeScheduleingsTime chooser = openChooser(page, VideoSettingsNightModeScheduleingsTime.class);
		// The chooser opens on hour 18, the start hour it got through the page's intent.
		assertEquals(18, chooser.start_hour.getCurrentItem());
		chooser.start_hour.setCurrentItem(19);
		chooser.start_min.setCurrentItem(30);
		// The end minute is left at its first item. The expected "19 : 30 ~ 07 : 00" shows each
		// hour and minute padded to two digits: end hour 7 reads as 07 and the untouched minute as
		// 00.
		chooser.end_hour.setCurrentItem(7);
		chooser.findViewById(R.id.night_time_ok).performClick();
		returnResult(page, chooser);
		assertEquals("19 : 30 ~ 07 : 00", text(page, R.id.night_mode_shcedule_time));
	}

	@Test
	public void smtpServerAndPortSavedWithTheEmailAlarmAreWhatTheSmtpPageShowsNext() throws Exception {
		OtherSettings menu = menu(cameraInfo(home, "Porch"));
		final OtherSettingsscheduleEmailAlarm page = open(menu, R.string.schedule_Emailftp_alarm, OtherSettingsscheduleEmailAlarm.class);
		// The arrow and toggles are used only after the page has set is_init_finish.
		until(() -> page.is_init_finish);
		page.findViewById(R.id.forwardArrow).performClick();
		OtherSettingsSMTP smtp = openChooser(page, OtherSettingsSMTP.class);
		((TextView) smtp.findViewById(R.id.smtp_server_edit)).setText("smtp.home.test");
		((TextView) smtp.findViewById(R.id.smtp_port_edit)).setText("2525");
		smtp.findViewById(R.id.smtp_save).performClick();
		returnResult(page, smtp);
		// sendTGBT turns email sending on before the update; the next test shows that the SMTP
		// arrow is visible only in that state.
		page.findViewById(R.id.sendTGBT).performClick();
		page.findViewById(R.id.emailalarm_update_button).performClick();
		// The page finishes once the update is through, so waiting for isFinishing waits for the
		// save.
		until(page::isFinishing);

		// A second page from the same menu; the SMTP chooser it starts must show what the first
		// page saved.
		final OtherSettingsscheduleEmailAlarm again = open(menu, R.string.schedule_Emailftp_alarm, OtherSettingsscheduleEmailAlarm.class);
		until(() -> again.is_init_finish);
		again.findViewById(R.id.forwardArrow).performClick();
		OtherSettingsSMTP shown = openChooser(again, OtherSettingsSMTP.class);
		assertEquals("smtp.home.test", text(shown, R.id.smtp_server_edit));
		assertEquals("2525", text(shown, R.id.smtp_port_edit));
	}

	@Test
	public void emailRecipientsAndSmtpShowOnlyWhileSendingEmailIsOn() throws Exception {
		final OtherSettingsscheduleEmailAlarm page = open(menu(cameraInfo(home, "Porch")), R.string.schedule_Emailftp_alarm, OtherSettingsscheduleEmailAlarm.class);
		until(() -> page.is_init_finish);
		// Both views are hidden while sending email is off, and a single toggle shows both.
		assertFalse(page.findViewById(R.id.email1edit).isShown());
		assertFalse(page.findViewById(R.id.forwardArrow).isShown());
		page.findViewById(R.id.sendTGBT).performClick();
		assertTrue(page.findViewById(R.id.email1edit).isShown() && page.findViewById(R.id.forwardArrow).isShown());
	}

	/** The camera plays one that reports these A4 types (no camera of the stand-in's home has DI or a 3G dongle). */
	static void supports(Integer... types) {
		// Clearing first keeps the types of an earlier test out of the list. The menu's entries
		// depend on this list, so it must be set before menu() opens the camera's settings.
		CameraStandIn.camera(CAM).supported.clear();
		CameraStandIn.camera(CAM).supported.addAll(java.util.Arrays.asList(types));
	}

	@Test
	public void threeGSettingsAreReadAndWritten() throws Exception {
		// A camera with a 3G dongle and no Wi-Fi (the menu opens 3G from the row after the wired one).
		supports(0x32, 0x4A, 0x4B, 0x4F);
		final OtherSettingsnetwork3G page = open(menu(cameraInfo(home, "Porch")), R.string.network_3gSetting, OtherSettingsnetwork3G.class);
		until(() -> page.o3g != null);
		page.manual_cb.performClick();
		page.apn_et.setText("internet.test");
		page.atd_et.setText("*99#");
		page.findViewById(R.id.o3g_update).performClick();
		until(page::isFinishing);
		// ISO-8859-1 maps each byte to one char, so the texts typed above can be searched for in
		// the raw request.
		String sent = new String(CameraStandIn.lastRequest(0x98), "ISO-8859-1");
		assertTrue(sent.contains("internet.test") && sent.contains("*99#"));
	}

	@Test
	public void didoSettingsAreReadAndWritten() throws Exception {
		supports(0x32, 0x4A, 0x4B, 0x12, 0x2D);
		OtherSettings menu = menu(cameraInfo(home, "Porch"));
		final OtherSettingsscheduleDIDO page = open(menu, R.string.schedule_dido_settings, OtherSettingsscheduleDIDO.class);
		until(() -> page.dido != null);
		// Sets do_close_rb, the trigger checkbox and a duration of 200; each is then read back
		// from the sent request by its tag.
		page.do_close_rb.performClick();
		page.do_trigger_cb.performClick();
		page.do_duration_et.setText("200");
		page.findViewById(R.id.dido_update).performClick();
		until(page::isFinishing);
		byte[] set = CameraStandIn.lastRequest(0x72);
		// Tags 0x94, 0x93 and 0x91 of this request are expected to hold 200, 1 and 1.
		assertEquals(200, tlvInt(set, 0x94));
		assertEquals(1, tlvInt(set, 0x93));
		assertEquals(1, tlvInt(set, 0x91));
		final OtherSettingsscheduleDIDO again = open(menu, R.string.schedule_dido_settings, OtherSettingsscheduleDIDO.class);
		until(() -> again.dido != null);
		// A new page opened from the same menu shows the duration as "200" again.
		assertEquals("200", again.do_duration_et.getText().toString());
	}

	/** The 4-byte value of a v1 variable in a request. */
	static int tlvInt(byte[] pkt, int tag) {
		// Entries start at byte 6. Each is a tag byte, a length byte and that many value bytes, so
		// the next entry lies 2 + length further on. The scan stops at a 0xFE tag byte or when no
		// length byte is left. Example: tag 0x94 at byte 6 with length 4 puts the next entry at
		// byte 12.
		for (int i = 6; i + 1 < pkt.length && pkt[i] != (byte) 0xFE; i += 2 + (pkt[i + 1] & 0xFF)) {
			if ((pkt[i] & 0xFF) == tag) {
				// Joins the four value bytes big-endian: 00 00 00 C8 gives 200.
				return (pkt[i + 2] & 0xFF) << 24 | (pkt[i + 3] & 0xFF) << 16 | (pkt[i + 4] & 0xFF) << 8 | (pkt[i + 5] & 0xFF);
			}
		}
		// -1 when no entry carries the tag.
		return -1;
	}

	@Test
	public void rebootIsSentOnlyAfterTheUserConfirms() throws Exception {
		OtherSettingsReboot page = open(menu(cameraInfo(home, "Porch")), R.string.menu_reboot, OtherSettingsReboot.class);
		page.findViewById(R.id.reboot_button).performClick();
		// Before the dialog's OK, no request 0x84 has reached CameraStandIn.
		assertEquals(null, CameraStandIn.lastRequest(0x84));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> CameraStandIn.lastRequest(0x84) != null);
		// The request text contains CAM, so the request was sent for that camera.
		assertTrue(new String(CameraStandIn.lastRequest(0x84), "ISO-8859-1").contains(CAM));
	}

	@Test
	public void dstEndChosenOnTheCitiesPageIsSentToTheCamera() throws Exception {
		OtherSettings menu = menu(cameraInfo(home, "Porch"));
		final OtherSettingsadminTimeInfo time = open(menu, R.string.admin_date_time, OtherSettingsadminTimeInfo.class);
		until(() -> time.osadtd != null);
		CitiesActivity cities = click(time, R.id.admin_forwardArrow, CitiesActivity.class);
		cities.findViewById(R.id.end_time).performClick();
		EndTime2Activity chooser = openChooser(cities, EndTime2Activity.class);
		chooser.mon_wheel.setCurrentItem(10);
		chooser.week_wheel.setCurrentItem(0);
		chooser.wday_wheel.setCurrentItem(0);
		chooser.findViewById(R.id.dst_time_ok).performClick();
		returnResult(cities, chooser);
		cities.findViewById(R.id.admin_cities_update).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the update dialog is what sends request 0x82.
		until(() -> CameraStandIn.lastRequest(0x82) != null);
		// The DST bytes end the request: start month, week, day, then end month, week, day.
		byte[] sent = CameraStandIn.lastRequest(0x82);
		// The month wheel's item 10 arrives as 11 and the week item 0 as 1, while the day item 0
		// stays 0. These are the bytes 4, 3 and 2 places from the end.
		assertEquals(11, sent[sent.length - 4]);
		assertEquals(1, sent[sent.length - 3]);
		assertEquals(0, sent[sent.length - 2]);
	}

	@Test
	public void cameraInformationShowsTheModelFromTheVideoSettings() throws Exception {
		OtherSettings menu = menu(cameraInfo(home, "Porch"));
		ExpandableListView groups = menu.getExpandableListView();
		// Taps the menu's first group, found by turning its packed group position into a flat list
		// position.
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		final OtherSettingsinformation page = CameraSettingsPagesTest.next(menu, OtherSettingsinformation.class);
		// The model is read only once scrollView1 has become visible.
		until(() -> page.findViewById(R.id.scrollView1).getVisibility() == android.view.View.VISIBLE);
		assertEquals("25", text(page, R.id.modelindex_videoSettingsCameraInfo));
	}

	@Test
	public void threeGAndAdvancedEntriesOpenTheirOwnPagesOnACameraWithWifiToo() throws Exception {
		// A camera with Wi-Fi and a 3G dongle: the network group lists wired, Wi-Fi, 3G and advanced.
		supports(0x32, 0x4A, 0x4B, 0x12, 0x4F);
		OtherSettings menu = menu(cameraInfo(home, "Porch"));
		// open is given the page class that each entry must start, here with a Wi-Fi row listed
		// before the 3G and advanced rows.
		open(menu, R.string.network_3gSetting, OtherSettingsnetwork3G.class);
		open(menu, R.string.network_advanced, OtherSettingsnetworkAdv.class);
	}
}

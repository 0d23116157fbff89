package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.utility.OtherSettingsAdminDateTimeData;
import com.cydenex.utility.OtherSettingsscheduleingData;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.CameraStandIn;

/**
 * The camera-settings screens that the settings pages open, driven from their callers with the
 * camera stand-in answering on 127.0.0.1:6037.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	static final String CAM = "001002004";

	CameraData cd;

	@Before
	public void setUp() {
		CameraStandIn.start();
		CameraStandIn.reset();
		cd = new CameraData();
		cd.camId = CAM;
		cd.name = "Porch";
		cd.save_admin = 1;
		cd.save_account = "admin";
		cd.save_password = "";
		cd.function_bits = new byte[] {0x0f, 0x02, 0x02, 0x04, 0, 0, 0};
		ZwaveShareData shareData = ZwaveShareData.instance();
		shareData.cd_for_camList_item = cd;
		// The camera list the home page keeps; the settings pages save the admin login in it.
		String[] types = new String[shareData.v1_fieldNames[0].length];
		java.util.Arrays.fill(types, "text");
		shareData.dbHelper = new MySQLiteOpenHelper(RuntimeEnvironment.getApplication(), "mCamView.db", null, 1,
				shareData.tables, shareData.v1_fieldNames, new String[][] {types});
	}

	/** Runs the main looper until the condition holds (the screens' tasks answer from 6037). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Starts the chooser that the caller asked for, with the caller's intent. */
	static <T extends Activity> T openChooser(Activity caller, Class<T> chooser) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(chooser.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(chooser, started.intent).setup().get();
	}

	/** Hands the chooser's result to the caller's onActivityResult. */
	static void returnResult(Activity caller, Activity chooser) {
		shadowOf(caller).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void frameRateChosenOnNormalSettingsIsShownAndSentOnSave() throws Exception {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		final NormalSettings page = Robolectric.buildActivity(NormalSettings.class,
				new Intent().putExtras(extras)).setup().get();
		waitFor(() -> page.vsd_get != null);
		assertEquals("15 fps", text(page, R.id.framerate_value_mobileSettings));

		page.findViewById(R.id.framerate_label_mobileSettings).performClick();
		SetFrameRate chooser = openChooser(page, SetFrameRate.class);
		ListView list = (ListView) chooser.findViewById(R.id.set_choice_list);
		shadowOf(list).performItemClick(chooser.choices.indexOf(25));
		chooser.findViewById(R.id.cancel_videoSettings).performClick();
		returnResult(page, chooser);
		assertEquals("25 fps", text(page, R.id.framerate_value_mobileSettings));

		page.findViewById(R.id.update_mobileSettings).performClick();
		waitFor(() -> CameraStandIn.camera(CAM).intSetting(0x07) == 25);
	}

	@Test
	public void bandwidthLeftWithoutAChoiceKeepsTheCallersValue() throws Exception {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		final NormalSettings page = Robolectric.buildActivity(NormalSettings.class,
				new Intent().putExtras(extras)).setup().get();
		waitFor(() -> page.vsd_get != null);
		String before = text(page, R.id.bandwidth_mobileSettings);

		page.findViewById(R.id.bandwidth_label_mobileSettings).performClick();
		SetBandwidth chooser = openChooser(page, SetBandwidth.class);
		chooser.findViewById(R.id.cancel_videoSettings).performClick();
		assertEquals(-1, shadowOf(chooser).getResultIntent().getIntExtra("BandwidthIndex", 0));
		returnResult(page, chooser);
		assertEquals(before, text(page, R.id.bandwidth_mobileSettings));
		assertEquals(NormalSettings.bitrate[2], before);
	}

	@Test
	public void placeChosenOnVideoSettingsIsShownAndSentOnSave() throws Exception {
		VideoSettingsData vsd = new VideoSettingsData();
		vsd.resolutionX = 640;
		vsd.resolutionY = 480;
		vsd.bitrateIndex = 2;
		vsd.frameRate = 15;
		vsd.indoorMode = 1;
		vsd.brightness = 5;
		vsd.sharpness = 3;
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		extras.putSerializable("VideoSettingsData", vsd);
		VideoSettingsVideo page = Robolectric.buildActivity(VideoSettingsVideo.class,
				new Intent().putExtras(extras)).setup().get();

		page.findViewById(R.id.place_label_videoSettingsVideo).performClick();
		SetPlace chooser = openChooser(page, SetPlace.class);
		shadowOf((ListView) chooser.findViewById(R.id.set_choice_list)).performItemClick(4);
		chooser.findViewById(R.id.cancel_videoSettings).performClick();
		returnResult(page, chooser);
		assertEquals(VideoSettingsVideo.place[4], text(page, R.id.place_videoSettingsVideo));

		page.findViewById(R.id.update_videoSettings).performClick();
		waitFor(() -> CameraStandIn.camera(CAM).intSetting(0x16) == 2 && CameraStandIn.camera(CAM).intSetting(0x17) == 1);
	}

	@Test
	public void nightModeScheduleTimeComesBackToTheNightModePage() throws Exception {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		final VideoSettingsNightModeControl page = Robolectric.buildActivity(VideoSettingsNightModeControl.class,
				new Intent().putExtras(extras)).setup().get();
		waitFor(() -> page.nmd != null);
		page.findViewById(R.id.night_mode_value_relativeLayout).performClick();
		VideoSettingsNightModeScheduleingsTime chooser = openChooser(page, VideoSettingsNightModeScheduleingsTime.class);
		assertEquals(18, chooser.start_hour.getCurrentItem());
		chooser.start_hour.setCurrentItem(19);
		chooser.start_min.setCurrentItem(30);
		chooser.end_hour.setCurrentItem(7);
		chooser.findViewById(R.id.night_time_ok).performClick();
		returnResult(page, chooser);
		assertEquals("19 : 30 ~ 07 : 00", text(page, R.id.night_mode_shcedule_time));
	}

	@Test
	public void smtpServerComesBackToTheEmailAlarmPage() throws Exception {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		final OtherSettingsscheduleEmailAlarm page = Robolectric.buildActivity(OtherSettingsscheduleEmailAlarm.class,
				new Intent().putExtras(extras)).setup().get();
		waitFor(() -> page.findViewById(R.id.forwardArrow).hasOnClickListeners());
		page.findViewById(R.id.forwardArrow).performClick();
		OtherSettingsSMTP chooser = openChooser(page, OtherSettingsSMTP.class);
		((TextView) chooser.findViewById(R.id.smtp_server_edit)).setText("smtp.home.test");
		((TextView) chooser.findViewById(R.id.smtp_port_edit)).setText("587");
		chooser.findViewById(R.id.smtp_use_user_cb).performClick();
		((TextView) chooser.findViewById(R.id.smtp_user_edit)).setText("alarm");
		((TextView) chooser.findViewById(R.id.smtp_pw_edit)).setText("secret");
		chooser.findViewById(R.id.smtp_save).performClick();
		returnResult(page, chooser);
		assertEquals("smtp.home.test", page.smtp[0]);
		assertEquals("alarm", page.smtp[1]);
		assertEquals("secret", page.smtp[2]);
		assertEquals(587, page.smtp_port_return);
		assertEquals(1, page.smtp_use_user);
	}

	@Test
	public void smtpScreenLeftByBackKeepsTheEmailAlarmValues() throws Exception {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		final OtherSettingsscheduleEmailAlarm page = Robolectric.buildActivity(OtherSettingsscheduleEmailAlarm.class,
				new Intent().putExtras(extras)).setup().get();
		waitFor(() -> page.findViewById(R.id.forwardArrow).hasOnClickListeners());
		String server = page.smtp[0];
		page.findViewById(R.id.forwardArrow).performClick();
		OtherSettingsSMTP chooser = openChooser(page, OtherSettingsSMTP.class);
		((TextView) chooser.findViewById(R.id.smtp_server_edit)).setText("other.test");
		chooser.findViewById(R.id.cancel_videoSettings).performClick();
		returnResult(page, chooser);
		assertEquals(server, page.smtp[0]);
	}

	/** The extras OtherSettings puts for its own settings screens. */
	Intent otherSettingsIntent(Class<?> screen) {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		extras.putSerializable("admin_account", "admin");
		extras.putSerializable("admin_pw", "");
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
	}

	@Test
	public void threeGSettingsAreReadAndWritten() throws Exception {
		final OtherSettingsnetwork3G page = Robolectric.buildActivity(OtherSettingsnetwork3G.class,
				otherSettingsIntent(OtherSettingsnetwork3G.class)).setup().get();
		waitFor(() -> page.o3g != null);
		page.manual_cb.performClick();
		page.apn_et.setText("internet.test");
		page.atd_et.setText("*99#");
		page.findViewById(R.id.o3g_update).performClick();
		waitFor(page::isFinishing);
		byte[] set = CameraStandIn.lastRequest(0x98);
		String sent = new String(set, "ISO-8859-1");
		assertTrue(sent.contains("internet.test") && sent.contains("*99#"));
	}

	@Test
	public void didoSettingsAreReadAndWritten() throws Exception {
		final OtherSettingsscheduleDIDO page = Robolectric.buildActivity(OtherSettingsscheduleDIDO.class,
				otherSettingsIntent(OtherSettingsscheduleDIDO.class)).setup().get();
		waitFor(() -> page.dido != null);
		page.do_close_rb.performClick();
		page.do_trigger_cb.performClick();
		page.do_duration_et.setText("30");
		page.findViewById(R.id.dido_update).performClick();
		waitFor(page::isFinishing);
		byte[] set = CameraStandIn.lastRequest(0x72);
		assertEquals(30, tlvInt(set, 0x94));
		assertEquals(1, tlvInt(set, 0x93));
		assertEquals(1, tlvInt(set, 0x91));
	}

	/** The 4-byte value of a v1 variable in a request. */
	static int tlvInt(byte[] pkt, int tag) {
		for (int i = 6; i + 1 < pkt.length && pkt[i] != (byte) 0xFE; i += 2 + (pkt[i + 1] & 0xFF)) {
			if ((pkt[i] & 0xFF) == tag) {
				return (pkt[i + 2] & 0xFF) << 24 | (pkt[i + 3] & 0xFF) << 16 | (pkt[i + 4] & 0xFF) << 8 | (pkt[i + 5] & 0xFF);
			}
		}
		return -1;
	}

	@Test
	public void rebootIsSentOnlyAfterTheUserConfirms() throws Exception {
		OtherSettingsReboot page = Robolectric.buildActivity(OtherSettingsReboot.class,
				otherSettingsIntent(OtherSettingsReboot.class)).setup().get();
		page.findViewById(R.id.reboot_button).performClick();
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals(null, CameraStandIn.lastRequest(0x84));
		((android.support.v7.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> CameraStandIn.lastRequest(0x84) != null);
		assertTrue(new String(CameraStandIn.lastRequest(0x84), "ISO-8859-1").contains(CAM));
	}

	@Test
	public void dstEndIsReturnedUnderTheKeysCitiesActivityReads() {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		extras.putSerializable("", new OtherSettingsAdminDateTimeData());
		EndTime2Activity chooser = Robolectric.buildActivity(EndTime2Activity.class,
				new Intent().putExtras(extras)).setup().get();
		chooser.mon_wheel.setCurrentItem(10);
		chooser.week_wheel.setCurrentItem(0);
		chooser.wday_wheel.setCurrentItem(0);
		chooser.findViewById(R.id.dst_time_ok).performClick();
		Intent data = shadowOf(chooser).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(11, data.getIntExtra("dstEndMon_v", -1));
		assertEquals(1, data.getIntExtra("", -1));
		assertEquals(0, data.getIntExtra("dstEndWDay_v", -1));
	}

	@Test
	public void cameraInformationShowsTheModelFromTheVideoSettings() throws Exception {
		Bundle extras = new Bundle();
		extras.putSerializable("CameraData", cd);
		final OtherSettingsinformation page = Robolectric.buildActivity(OtherSettingsinformation.class,
				new Intent().putExtras(extras)).setup().get();
		waitFor(() -> page.findViewById(R.id.scrollView1).getVisibility() == android.view.View.VISIBLE);
		assertEquals("25", text(page, R.id.modelindex_videoSettingsCameraInfo));
	}

	@Test
	public void addedScheduleEditedToEveryDayIsSentToTheCamera() throws Exception {
		// What the schedule list's add button does on a camera without v2 schedules.
		cd.support_schedule_v2 = 0;
		OtherSettingsscheduleingData.schedule_list = new java.util.ArrayList<OtherSettingsscheduleingData.schedule_event>();
		ScheduleingListPage.isAddSchedule = true;
		OtherSettingsscheduleingData.add_schedule(cd.support_schedule_v2, "");
		Bundle extras = new Bundle();
		extras.putInt("position", 0);
		extras.putSerializable("CameraData", cd);
		final ScheduleingEventSelete editor = Robolectric.buildActivity(ScheduleingEventSelete.class,
				new Intent().putExtras(extras)).setup().get();

		editor.findViewById(R.id.schedule_event_day_rb).performClick();
		ZwaveSceneEveryDay picker = openChooser(editor, ZwaveSceneEveryDay.class);
		((TextView) picker.findViewById(R.id.start_time_hour_tx)).setText("08");
		((TextView) picker.findViewById(R.id.start_time_min_tx)).setText("30");
		((TextView) picker.findViewById(R.id.end_time_hour_tx)).setText("17");
		((TextView) picker.findViewById(R.id.end_time_min_tx)).setText("45");
		picker.findViewById(R.id.every_day_cencel).performClick();
		returnResult(editor, picker);
		assertEquals("08:30 ~ 17:45", text(editor, R.id.schedule_event_time_txt));

		editor.findViewById(R.id.schedule_event_save).performClick();
		waitFor(editor::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		byte[] sent = CameraStandIn.lastRequest(0x7A);
		int i = 6;
		while ((sent[i] & 0xFF) != 0x9A) {
			i += 2 + (sent[i + 1] & 0xFF);
		}
		int slot = i + 2 + 4;
		assertEquals(1, sent[i + 5]);
		assertEquals(1, sent[slot + 6]);
		assertEquals(1201854600, java.nio.ByteBuffer.wrap(sent, slot + 8, 4).getInt());
		assertEquals(1201887900, java.nio.ByteBuffer.wrap(sent, slot + 12, 4).getInt());
	}
}

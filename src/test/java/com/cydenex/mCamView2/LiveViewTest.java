/*
 * Robolectric tests that walk the app's screens from the home list to live video, through the
 * recording, talk, password and firmware paths, and on to alarm pushes, checking both what the
 * screens show and the requests CameraStandIn logged. setUp resets CameraStandIn and static app
 * state, then runs NativeGSSc.entryPoint on a thread of its own. tearDown destroys every
 * controller in opened before it ends that thread and the home list's 6038 listener. The helpers
 * chain: addCameras fills the camera table, homeList waits for its rows, garageMainPage or
 * tapInCameraList opens a camera, and live builds LiveVideoActivity with a surface already set.
 * Answers come from other threads, so checks poll through waitFor, which advances the main looper
 * and real time together, and request bytes are read with tlv.
 */
package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ListFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.utility.ZwaveShareData;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CameraStandIn;

/**
 * Live view as a user reaches it: the home list or a home's camera list, the camera's main page and
 * its round picture, then live video from the libGSSc stand-in with the camera stand-in answering;
 * and an alarm notification leading to the clip or to live view.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	/**
	 * Each id is used both as a camId and as a homeId: HUB is the home of itself and of PORCH,
	 * while GARAGE is its own home, which is why homeList expects exactly two rows, "Home" and
	 * "Garage".
	 */
	static final String HUB = "001002003", PORCH = "001002004", GARAGE = "001002005";
	/**
	 * Runs NativeGSSc.entryPoint; tearDown ends it with endThread(0) and then joins it.
	 */
	Thread engine;

	@Before
	public void setUp() {
		// Static fields are set here so that each test starts from the same values: a fresh
		// CameraStandIn, no ZwaveShareData instance, and no alarm message open.
		CameraStandIn.reset();
		ZwaveShareData.shareData_Instance = null;
		SplashScreen.run_splash = true;
		NewHomeListPage.skip_check_network = false;
		// A new process: no alarm message is being shown.
		MessageReceivedActivity.goPushViedo = false;
		MessageReceivedActivity.CamID_message = null;
		// As SplashScreen does: the native engine runs on its own thread.
		engine = new Thread() {
			public void run() {
				NativeGSSc.entryPoint();
			}
		};
		// Started before any screen is built, so the engine is already running when the first live
		// session asks for video.
		engine.start();
	}

	@After
	public void tearDown() throws InterruptedException {
		// Screens go first, so that nothing is still using the engine when endThread is called;
		// each join waits at most 3 s and returns quietly on timeout.
		closeAll();
		NativeGSSc.endThread(0);
		engine.join(3000);
		NewHomeListPage.end_6038_thread = true;
		// listener_6038 is null when the test built no home list, hence the check.
		if (NewHomeListPage.listener_6038 != null)
			NewHomeListPage.listener_6038.join(3000);
	}

	/** The home (hub and porch camera) and the garage camera in the app's camera table. */
	static void addCameras(String garagePassword) {
		// Home and Porch share homeId HUB, so the list shows them as one "Home" row of kind Home;
		// Garage, with its own id, is the "Camera" row.
		Context context = RuntimeEnvironment.getApplication();
		add(context, HUB, HUB, "Home", "123456");
		add(context, PORCH, HUB, "Porch", "123456");
		// Only the garage password varies: theDefaultPasswordMustBeChangedAndTheNewOneIsKept
		// passes "acmecam", every other test passes "123456".
		add(context, GARAGE, GARAGE, "Garage", garagePassword);
	}

	static void add(Context context, String camId, String homeId, String name, String password) {
		// The camera table is opened before each row is written through ZwaveShareData.instance().
		NewHomeListPage.openCamListDB(context);
		CameraData cd = new CameraData();
		cd.camId = camId;
		cd.homeId = homeId;
		cd.name = name;
		cd.password = password;
		cd.save_account = "admin";
		cd.save_password = "";
		// Added before this install's home list got the phone's push id.
		cd.registerId = "";
		ZwaveShareData.instance().addCamera2DB(context, cd);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 300 rounds, each idling the main looper for 50 ms of looper time and then sleeping
		// 50 ms of real time, so about 15 s of each pass before the AssertionError; the sleep lets
		// the engine and CameraStandIn threads run, and an exception thrown by condition ends the
		// wait at once.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static <T extends Activity> Intent started(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so two calls see two different
		// starts; if nothing was started, intent is null and the next line throws
		// NullPointerException rather than failing the assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Static and shared with NewHomeMainPageTest; live() and the clip player in
	 * anAlarmNotificationOpensItsClipAndLiveView add to it, and closeAll empties it.
	 */
	static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** The host destroys the screens that closed (their listeners on 6038 end). */
	static void closeAll() {
		for (ActivityController<?> c : opened)
			c.pause().stop().destroy();
		opened.clear();
	}

	/** Live view with the surface its window gives the video view when it first draws. */
	static LiveVideoActivity live(Intent intent) {
		// Only create runs first, so the TextureView exists but the activity has not started; its
		// surface is set before start and resume, so the video view already has one when the
		// session begins.
		ActivityController<LiveVideoActivity> live = Robolectric.buildActivity(LiveVideoActivity.class, intent).create();
		opened.add(live);
		((TextureView) live.get().findViewById(R.id.liveVideoView)).setSurfaceTexture(new SurfaceTexture(0));
		return live.start().postCreate(null).resume().visible().get();
	}

	static NewHomeListPage homeList() throws InterruptedException {
		NewHomeListPage page = Robolectric.buildActivity(NewHomeListPage.class).setup().get();
		// rows waits up to 10 s for exactly these rows but its result is ignored here, so a
		// mismatch does not fail at this point; a later step fails instead.
		NewHomeListPageTest.rows(page, Arrays.asList("Home | Home | Online", "Garage | Camera | Online"));
		return page;
	}

	/** The garage entry of the home list opens its main page; a tap on its round picture, live view. */
	static NewCameraMainPage garageMainPage() throws Exception {
		NewHomeListPage page = homeList();
		ListView list = (ListView) page.findViewById(R.id.home_list);
		// Position 1 is the Garage row in the expected order; started asserts that a
		// NewCameraMainPage was launched and hands its intent to the new controller.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		return Robolectric.buildActivity(NewCameraMainPage.class, started(page, NewCameraMainPage.class)).setup().get();
	}

	static Intent tapRoundPicture(NewCameraMainPage main) {
		View round = main.findViewById(R.id.home_btn);
		// A DOWN at (10, 10) and an UP 50 ms later are dispatched instead of performClick, so the
		// view gets real touch events; the 200 ms of looper time runs whatever they posted before
		// started reads the intent.
		long t = SystemClock.uptimeMillis();
		round.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		round.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return started(main, LiveVideoActivity.class);
	}

	/** The home's dashboard and a tap on this view of a row of its camera list. */
	static NewHomeMainPage tapInCameraList(int row, int view) throws Exception {
		NewHomeListPage page = homeList();
		ListView homes = (ListView) page.findViewById(R.id.home_list);
		// Position 0 is the Home row, whose dashboard holds the hub's and the porch's camera list.
		homes.performItemClick(homes.getAdapter().getView(0, null, homes), 0, 0);
		NewHomeMainPage home = Robolectric.buildActivity(NewHomeMainPage.class, started(page, NewHomeMainPage.class)).setup().get();
		home.findViewById(R.id.homemain_camera_btn).performClick();
		// The 500 ms of looper time lets the camera list fragment be put in place before
		// findFragmentById looks for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListFragment cameras = (ListFragment) home.getFragmentManager().findFragmentById(R.id.homemain_fragment_place);
		ListView list = cameras.getListView();
		// The view is found inside a freshly built row, for example R.id.camPic for live view or
		// R.id.camName for the camera's settings; the caller reads the started intent from the
		// returned home.
		list.getAdapter().getView(row, null, list).findViewById(view).performClick();
		return home;
	}

	/** The home's camera list and a tap on the picture of one of its cameras. */
	static LiveVideoActivity liveFromCameraList(int row) throws Exception {
		// Row 0 is the hub and row 1 the porch, as aSwipeMovesAPanTiltCamera... checks by the name
		// shown.
		return live(started(tapInCameraList(row, R.id.camPic), LiveVideoActivity.class));
	}

	static void waitForPicture(final LiveVideoActivity live) throws Exception {
		final View resolution = live.view2.findViewById(R.id.resolution_liveVideo);
		// Only the end of the label is compared, so any text before the size is accepted.
		waitFor(() -> text(resolution).endsWith("320 x 240"));
	}

	/** The value of a request's first TLV of the tag (v1 layout: TLVs from byte 9). */
	static byte[] tlv(byte[] request, int tag) {
		// Each entry is a tag byte, a length byte and that many value bytes; the scan stops at tag
		// 0xFE or when fewer than two bytes remain. Example: bytes from index 9 reading 0x14 0x01
		// 0x01 0xFE give [0x01] for tag 0x14, while tag 0x44 moves i to 12, meets 0xFE and gets
		// null.
		for (int i = 9; i + 1 < request.length && (request[i] & 0xFF) != 0xFE; i += 2 + (request[i + 1] & 0xFF))
			if ((request[i] & 0xFF) == tag)
				return Arrays.copyOfRange(request, i + 2, i + 2 + (request[i + 1] & 0xFF));
		return null;
	}

	static android.support.v7.app.AlertDialog dialogSaying(final String text) throws Exception {
		// Both the dialog's message and its title are searched, so the text may appear in either
		// one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& shown(ShadowDialog.getLatestDialog()).contains(text));
		return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String shown(Dialog d) {
		StringBuilder b = new StringBuilder();
		// An id that is missing or not a TextView is skipped, so a dialog with neither gives an
		// empty string.
		for (int id : new int[] {android.R.id.message, android.support.v7.appcompat.R.id.alertTitle}) {
			View v = d.findViewById(id);
			if (v instanceof TextView)
				b.append(text(v)).append('\n');
		}
		return b.toString();
	}

	static boolean shownReboot(Activity live) {
		// Every dialog shown during the test is scanned, not just the latest, so the reboot dialog
		// counts even when another dialog was shown after it.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && live.getString(R.string.admin_reboot).equals(shadowOf((ProgressDialog) d).getMessage()))
				return true;
		return false;
	}

	static void swipe(View v, float dx, float dy) {
		// DOWN at (200, 200), a MOVE halfway 20 ms later, and an UP at the full offset 40 ms after
		// the DOWN; swipe(v, 400, 0) touches x = 200, 400, 600, and swipe(v, 0, 0) stays at one
		// point, a tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
	}

	@Test
	public void liveVideoFromTheHomeListShowsThePicturesResolution() throws Exception {
		addCameras("123456");
		NewCameraMainPage main = garageMainPage();
		assertEquals("Garage", text(main.findViewById(R.id.home_txt)));
		Intent request = tapRoundPicture(main);
		LiveVideoActivity live = live(request);
		assertEquals("Garage", text(live.findViewById(R.id.camname)));
		waitForPicture(live);
		// The rate shown is the one the engine delivers.
		waitFor(() -> text(live.findViewById(R.id.fps_number)).matches("[1-9][0-9]* fps"));

		// Back to the main page and live again: the engine serves the next session too.
		live.findViewById(R.id.disconnect).performClick();
		assertTrue(live.isFinishing());
		// The live screen's result is handed to the main page as the host would hand it back.
		shadowOf(main).receiveResult(request, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
		// The first live screen is destroyed and removed from opened here, so opened.get(0) below
		// is the second one.
		closeAll();
		LiveVideoActivity again = live(tapRoundPicture(main));
		waitForPicture(again);

		// Turning the phone: the screen lays itself out for landscape and keeps its session.
		RuntimeEnvironment.setQualifiers("+land");
		// configurationChange recreates the activity unless the activity handles the change
		// itself; assertSame checks that the same instance survives.
		opened.get(0).configurationChange();
		assertSame(again, opened.get(0).get());
		assertEquals(View.GONE, again.findViewById(R.id.buttonlayout).getVisibility());
	}

	@Test
	public void portraitAndLandscapeEachShowTheirOwnDisconnectButtonOnly() throws Exception {
		addCameras("123456");
		LiveVideoActivity live = live(tapRoundPicture(garageMainPage()));
		waitForPicture(live);
		// isShown also needs every ancestor visible, so this checks that the button is really on
		// screen, not just its own visibility.
		assertTrue(live.findViewById(R.id.disconnect).isShown());
		assertFalse(live.findViewById(R.id.disconnect_landspace).isShown());

		// Turned, a tap on the picture brings up the landscape controls.
		RuntimeEnvironment.setQualifiers("+land");
		opened.get(0).configurationChange();
		// A tap at (200, 200) on the picture, given after the turn.
		swipe(live.findViewById(R.id.liveVideoView), 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(live.findViewById(R.id.disconnect).isShown());
		assertTrue(live.findViewById(R.id.disconnect_landspace).isShown());
	}

	@Test
	public void aSwipeMovesAPanTiltCameraAndPatrolPointsStoreAndRecallThePosition() throws Exception {
		addCameras("123456");
		final LiveVideoActivity live = liveFromCameraList(1);
		assertEquals("Porch", text(live.findViewById(R.id.camname)));
		waitForPicture(live);
		final View ptz = live.view2.findViewById(R.id.panTiltSupport_liveVideo);
		// The pan-tilt label must end with the enabled text before the patrol panel is used.
		waitFor(() -> text(ptz).endsWith(live.getString(R.string.pan_tilt_enable)));

		live.view2.findViewById(R.id.live_partol).performClick();
		final View x1 = live.view2.findViewById(R.id.patrol_x1), y1 = live.view2.findViewById(R.id.patrol_y1);
		final View x2 = live.view2.findViewById(R.id.patrol_x2);
		// The panel is ready once point 1's x reads "0".
		waitFor(() -> "0".equals(text(x1)));
		View video = live.findViewById(R.id.liveVideoView);
		swipe(video, 400, 0);
		// The swipe is taken to have reached the camera once CameraStandIn has logged a 0x20
		// request.
		waitFor(() -> CameraStandIn.lastRequest(0x20) != null);
		live.view2.findViewById(R.id.patrol_set1).performClick();
		// After Set 1 the check waits for x1 to read "131", and y1 must read "128" at the same
		// moment.
		waitFor(() -> "131".equals(text(x1)));
		assertEquals("128", text(y1));

		swipe(video, -400, 0);
		swipe(video, -400, 0);
		// Only real time passes here, with no looper idling, so the move and the Goto 1 are left
		// to the background threads.
		Thread.sleep(300);
		live.view2.findViewById(R.id.patrol_goto1).performClick();
		Thread.sleep(300);
		live.view2.findViewById(R.id.patrol_set2).performClick();
		// Point 2 reads the same x as point 1 even though the camera was swiped away twice, so
		// Goto 1 brought it back to the stored position.
		waitFor(() -> "131".equals(text(x2)));
	}

	@Test
	public void snapshotLocalRecordingTalkAndMuteFromLiveView() throws Exception {
		addCameras("123456");
		// The microphone permission and mounted storage are given before the page opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final LiveVideoActivity live = live(tapRoundPicture(garageMainPage()));
		waitForPicture(live);

		live.findViewById(R.id.snapshot_liveVideo).performClick();
		final File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + NewHomeListPage.app_name + "/Garage");
		// The check waits for exactly one non-empty file in the camera's folder.
		waitFor(() -> dir.list() != null && dir.list().length == 1 && new File(dir, dir.list()[0]).length() > 0);
		assertTrue(dir.list()[0].endsWith(".png"));

		live.findViewById(R.id.recording_normal).performClick();
		waitFor(() -> CameraStandIn.lastRequest(0x39) != null);
		// The first start logs a 0x39 request whose 0x14 value begins with 1 and whose 0x44 text
		// holds the garage id; after the second click the 0x14 value begins with 0.
		assertEquals(1, tlv(CameraStandIn.lastRequest(0x39), 0x14)[0]);
		assertTrue(new String(tlv(CameraStandIn.lastRequest(0x39), 0x44)).contains(GARAGE));
		assertEquals(View.VISIBLE, live.findViewById(R.id.showtimer).getVisibility());
		// The timer stays visible across 5 s of looper time before recording stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		live.findViewById(R.id.recording_normal).performClick();
		waitFor(() -> tlv(CameraStandIn.lastRequest(0x39), 0x14)[0] == 0);
		assertEquals(View.GONE, live.findViewById(R.id.showtimer).getVisibility());

		live.findViewById(R.id.mic).performClick();
		waitFor(() -> CameraStandIn.lastRequest(0x90) != null);
		// By the time the 0x90 request has been logged, the 0x8E request must also be there, with
		// 1 as its 0xB1 value.
		assertEquals(1, tlv(CameraStandIn.lastRequest(0x8E), 0xB1)[0]);

		live.findViewById(R.id.mute).performClick();
		assertEquals(live.getString(R.string.lvideo_for_lorex_mute_on), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDefaultPasswordMustBeChangedAndTheNewOneIsKept() throws Exception {
		addCameras("acmecam");
		// The camera's view password is set to the one stored in the table, so the login succeeds
		// and the warning follows.
		CameraStandIn.camera(GARAGE).viewPassword = "acmecam";
		NewCameraMainPage main = garageMainPage();
		Intent request = tapRoundPicture(main);
		final LiveVideoActivity live = live(request);

		android.support.v7.app.AlertDialog warning = dialogSaying(live.getString(R.string.lvideo_for_gen_change_pw_lorex));
		// The message says why, not the title again.
		assertNotEquals(text(warning.findViewById(android.support.v7.appcompat.R.id.alertTitle)), text(warning.findViewById(android.R.id.message)));
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.set_ipcam_password) != null);
		android.support.v7.app.AlertDialog set = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) set.findViewById(R.id.set_ipcam_password)).setText("garage42");
		((EditText) set.findViewById(R.id.set_ipcam_password_confirm)).setText("garage42");
		set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The new password must reach the camera and the page must close before the table is
		// checked.
		waitFor(() -> "garage42".equals(CameraStandIn.camera(GARAGE).viewPassword) && live.isFinishing());

		shadowOf(main).receiveResult(request, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
		// The camera table is reloaded into camDataArrayList, so the password read below is the
		// one saved in the table, not one kept in memory; the loop keeps the last garage row it
		// finds.
		NewHomeListPage.loadCamListFromDB2Array(main);
		String kept = null;
		for (CameraData cd : ZwaveShareData.instance().camDataArrayList)
			if (GARAGE.equals(cd.camId))
				kept = cd.password;
		assertEquals("garage42", kept);
	}

	@Test
	public void anUpgradeFromTheFirmwareListIsOfferedAndInstalled() throws Exception {
		addCameras("123456");
		// The hub starts at 30600; the offer then shows the listed "v.30605".
		CameraStandIn.camera(HUB).firmware = 30600;
		final LiveVideoActivity live = liveFromCameraList(0);
		android.support.v7.app.AlertDialog dialog = dialogSaying("v.30605");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.username_edit) != null);
		android.support.v7.app.AlertDialog login = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.username_edit)).setText("admin");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The camera takes the listed firmware and reboots: the page says so and closes after 45 s.
		waitFor(() -> CameraStandIn.camera(HUB).firmware == 30605 && shownReboot(live));
		// 45 s of looper time pass, the delay after which the page closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
		assertTrue(live.isFinishing());
	}

	/**
	 * The hub's settings from its row in the home's camera list: alarm pushes for motion, saved, so
	 * the hub has this phone's push token.
	 */
	void pushMotionAlarmsOfTheHub() throws Exception {
		// Row 0's name, rather than its picture, opens the hub's camera info page.
		NewHomeMainPage home = tapInCameraList(0, R.id.camName);
		NewHomeCameraInfo info = Robolectric.buildActivity(NewHomeCameraInfo.class, started(home, NewHomeCameraInfo.class)).setup().get();
		info.findViewById(R.id.push_bt).performClick();
		final PushNotification push = Robolectric.buildActivity(PushNotification.class, started(info, PushNotification.class)).setup().get();
		// The toggles are used only once the page's psi has been set.
		waitFor(() -> push.psi != null);
		push.p_motion_tb.performClick();
		push.findViewById(R.id.push_update).performClick();
		waitFor(push::isFinishing);
		// The push page's result is handed back to the info page.
		SettingsScreensTest.returnResult(info, push);
	}

	@Test
	public void anAlarmNotificationOpensItsClipAndLiveView() throws Exception {
		addCameras("123456");
		pushMotionAlarmsOfTheHub();

		// The push service sends the alarm to the token that the hub registered.
		Context app = RuntimeEnvironment.getApplication();
		// The clip named in the push is the fifth entry of the hub's records(0) list.
		String clip = String.valueOf(CameraStandIn.camera(HUB).records(0).get(4));
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("camID", HUB).putExtra("msg", "alarm").putExtra("triggerEvents", "1").putExtra("camName", "Home")
				.putExtra("timestamp", "2024/06/01 12:00:00").putExtra("playback", clip)
				.putExtra("token", CameraStandIn.camera(HUB).textSetting(0xA5)));
		shadowOf(Looper.getMainLooper()).idle();
		Notification alarm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.alarm_triggered_mo), shadowOf(alarm).getContentText().toString());

		MessageReceivedActivity message = Robolectric.buildActivity(MessageReceivedActivity.class,
				shadowOf(alarm.contentIntent).getSavedIntent()).setup().get();
		assertEquals("Home", text(message.findViewById(R.id.push_cam_name)));
		assertEquals(shadowOf(alarm).getContentText().toString(), text(message.findViewById(R.id.push_msg)));
		message.findViewById(R.id.push_play_btn).performClick();
		ActivityController<PushSdCardPlayVideoActivitydb> player = Robolectric.buildActivity(PushSdCardPlayVideoActivitydb.class,
				started(message, PushSdCardPlayVideoActivitydb.class)).create();
		opened.add(player);
		((TextureView) player.get().findViewById(R.id.sdcardPlayerVideoView)).setSurfaceTexture(new SurfaceTexture(0));
		final PushSdCardPlayVideoActivitydb clipPage = player.start().postCreate(null).resume().visible().get();
		waitFor(() -> CameraStandIn.lastRequest(0x50) != null);
		// The clip asked for in the 0x50 request's 0x69 value, trimmed, is the one named in the
		// push.
		assertEquals(clip, new String(tlv(CameraStandIn.lastRequest(0x50), 0x69)).trim());
		// The clip's first frame is drawn and the waiting dialog goes.
		waitFor(() -> clipPage.start_rendering && !clipPage.dialog.isShowing());
		clipPage.onBackPressed();
		assertTrue(clipPage.isFinishing());

		message.findViewById(R.id.push_live_btn).performClick();
		LiveVideoActivity live = live(started(message, LiveVideoActivity.class));
		assertEquals("Home", text(live.findViewById(R.id.camname)));
		waitForPicture(live);
	}

	@Test
	public void aHouseModePushForACameraNotInTheListShowsNoNotification() throws Exception {
		addCameras("123456");
		pushMotionAlarmsOfTheHub();

		Context app = RuntimeEnvironment.getApplication();
		// One token is used for both pushes, so only the camera id differs between them.
		String token = CameraStandIn.camera(HUB).textSetting(0xA5);
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("camID", HUB).putExtra("msg", "house_mode").putExtra("triggerEvents", "4").putExtra("camName", "Home")
				.putExtra("timestamp", "2024/06/01 12:00:00").putExtra("token", token));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification, the house mode text, follows the first push.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertEquals(app.getString(R.string.push_change_house_mode_away), shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());

		// The same house mode push for a camera this phone does not list.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("camID", "001002099").putExtra("msg", "house_mode").putExtra("triggerEvents", "4").putExtra("camName", "Other")
				.putExtra("timestamp", "2024/06/01 12:00:05").putExtra("token", token));
		shadowOf(Looper.getMainLooper()).idle();
		// The push for the unlisted camera 001002099 adds no notification: the count stays at 1.
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}
}
